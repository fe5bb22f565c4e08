/*
 * Holds one employer record; any field may be null, and the screen shows "--" in place of a
 * missing one.
 */
package app.profile.employerinfo

data class EmployerCard(
    val employerName: LabeledItem?,
    val name: LabeledItem?,
    val dateOfBirth: LabeledItem?,
    val phoneNumber: LabeledItem?,
    val emailAddress: LabeledItem?,
    val legalAddress: LabeledItem?,
    val mailingAddress: LabeledItem?
)
