package app.address

/**
 * gender is the only non-nullable field, so it must always be supplied; every other part may be
 * null.
 */
data class Profile(
    val customerType: ProductLine?,
    val name: Name?,
    val primaryPhoneNumber: PhoneNumber?,
    val secondaryPhoneNumber: PhoneNumber?,
    val additionalPhoneNumbers: List<PhoneNumber>?,
    val primaryEmailAddress: Alias?,
    val secondaryEmailAddress: Alias?,
    val additionalEmailAddresses: List<Alias>?,
    val legalAddress: Address?,
    val mailingAddress: Address?,
    val gender: String,
    val dateOfBirth: String?,
    val employmentStatus: String?,
    val activeEmployer: List<Employer>?,
    val previousEmployers: List<Employer>?
)
