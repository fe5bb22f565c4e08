/*
 * Customer profile of name, phones, emails, addresses, birth date and employers, with
 * out-of-compliance contacts kept apart; gender alone is non-nullable and no field has a default.
 */
package app.address

data class Profile(
    val productLine: ProductLine?,
    val legalName: Name?,
    val mobilePhone: PhoneNumber?,
    val additionalPhone: PhoneNumber?,
    val outOfCompliancePhones: List<PhoneNumber>?,
    val primaryEmail: Alias?,
    val additionalEmail: Alias?,
    val outOfComplianceEmails: List<Alias>?,
    val legalAddress: Address?,
    val mailingAddress: Address?,
    val gender: String,
    val dateOfBirth: String?,
    val employmentStatus: String?,
    val employers: List<Employer>?,
    val previousEmployers: List<Employer>?
)
