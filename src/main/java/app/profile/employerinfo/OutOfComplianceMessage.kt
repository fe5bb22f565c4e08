/*
 * A notice with message and action text; tapping the action runs onClick.
 */
package app.profile.employerinfo

data class OutOfComplianceMessage(
    val message: String,
    val actionText: String,
    val onClick: () -> Unit
)
