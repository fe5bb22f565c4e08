/*
 * Describes an employer contact with phone numbers, email aliases and dated addresses; every field
 * is nullable but has no default.
 */
package app.address

data class Employer (
    val employerName: String?,
    val surname: String?,
    val givenName: String?,
    val dateOfBirth: String?,
    val phoneNumber: List<PhoneNumber>?,
    val emailAddress: List<Alias>?,
    val legalAddress: DatedAddress?,
    val mailingAddress: DatedAddress?
)
