/*
 * An employer record whose contact and personal details are nullable; id is private but still
 * counts in equality.
 */
package app.workplace3

data class WorkplaceCustomerEmployer(
    private val id: String,
    val employerId: String,
    val active: Boolean,
    val contactInfo: ContactInfo?,
    val preferences: List<WorkplacePreference>,
    val personalInfo: WorkplacePersonalInfo?,
)
