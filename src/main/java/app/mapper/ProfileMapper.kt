/*
 * Builds a Profile from a CustomerFragment through extension functions, each reading one field out
 * of nested nullable data and falling back to "--", an empty value or null when it is missing.
 * toProfile calls every getter once and passes the results by position to the Profile constructor.
 * Phones are split by their priorityOrder text and emails by their position in the list. Employers
 * are split on their active flag and each is built by toEmployer, which uses
 * findPermanentLegalAddress and then pickLegalAddress to choose the legal and mailing addresses.
 */
package app.mapper

import app.address.Address
import app.address.Alias
import app.address.DatedAddress
import app.address.Employer
import app.address.Name
import app.address.PhoneNumber
import app.address.Profile
import app.address.ProductLine
import app.adapter.CustomerFragment

/**
 * Missing realms or a null isInstPart give null. When isInstPart is true, isRetail chooses
 * Crossover over WI. When it is false, the result is PI whatever isRetail holds.
 */
fun CustomerFragment.getProductLine(): ProductLine? = realms?.let { realm ->
    when (realm.isInstPart) {
        true -> if (realm.isRetail) ProductLine.Crossover else ProductLine.WI
        false -> ProductLine.PI
        null -> null
    }
}

/**
 * First and last names fall back to "--" but a missing middle name stays null. preferredName is
 * "--" for every customer.
 */
fun CustomerFragment.getPersonalName(): Name {
    val uncategorized = personalInfo?.onIndividualPersonalInformation
    return Name(
        firstName = uncategorized?.firstName ?: "--",
        middleName = uncategorized?.middleName,
        lastName = uncategorized?.lastName ?: "--",
        preferredName = "--"
    )
}

/**
 * A legal address flagged "Y" is itself the mailing address. When it is flagged "N", the newest
 * SECONDARY address by rawDate that is also flagged "Y" is used instead. Any other flag, or a null
 * legal address, gives null.
 */
fun pickLegalAddress(
    contactInformation: CustomerFragment.ContactInformation?,
    mostRecentLegalAddress: DatedAddress?,
) = when (mostRecentLegalAddress?.mailIndicator) {
    "Y" -> mostRecentLegalAddress
    "N" -> contactInformation?.addresses
        ?.filter { it?.addressType == "SECONDARY" }
        ?.mapNotNull { it?.let { DatedAddress(it.addressEffectiveDate, it.line1, it.line2, it.city, it.state,  it.postalCode, it.country, it.mailIndicator) } }
        ?.filter { it.mailIndicator == "Y" }
        ?.sortedByDescending { it.rawDate }
        ?.firstOrNull()
    else -> null
}

fun CustomerFragment.getGender() =
    personalInfo?.onIndividualPersonalInformation?.gender ?: "--"

/**
 * A null country code with isForeign true gives an empty string, not null.
 */
fun countryCodeOf(countryCode: Any?, isForeign: Boolean?) : String = if (countryCode != null) {
    countryCode.toString()
} else {
    // Without a country code, numbers default to "1" unless they are foreign.
    (if (isForeign == true) null else "1") ?: ""
}

fun CustomerFragment.Phone.toPhone() = PhoneNumber(
    countryCodeOf(countryCode, isForeign),
    number ?: "--",
    extension?.toString(),
    isMobile ?: false
)

fun CustomerFragment.getPrimaryPhone() =
    contactInfo?.phones
        ?.firstOrNull { it?.priorityOrder?.lowercase() == "primary" }
        ?.toPhone()

fun CustomerFragment.getSecondaryPhone() =
    contactInfo?.phones
        ?.firstOrNull { it?.priorityOrder?.lowercase() == "secondary" }
        ?.toPhone()

/**
 * Any phone whose priorityOrder is null or holds other text lands here, so each non-null phone
 * ends up in exactly one of the three phone lists.
 */
fun CustomerFragment.getOtherPhones() =
    contactInfo?.phones
        ?.filter { it?.priorityOrder?.lowercase() !in listOf("primary", "secondary") }
        ?.mapNotNull { it?.toPhone() }

fun CustomerFragment.getPrimaryEmail() =
    contactInfo?.emails?.getOrNull(0)?.address?.toString()?.let { Alias(it) }

fun CustomerFragment.getAdditionalEmail() =
    contactInfo?.emails?.getOrNull(1)?.address?.toString()?.let { Alias(it) }

/**
 * With exactly two emails, subList(2, 2) is empty, so the result is an empty list rather than
 * null.
 */
fun CustomerFragment.getOutOfComplianceEmails(): List<Alias>? = contactInfo?.emails?.let {
    // if fewer than 2 entries, subList fails and null is returned
    return runCatching {
        it.subList(2, it.size).mapNotNull { email ->
            email?.address?.toString()?.let { emailAddress -> Alias(emailAddress) }
        }
    }.getOrElse { null }
}
fun CustomerFragment.getEmploymentStatus() = employers?.edges?.getOrNull(0)?.node?.employmentStatus

/**
 * The match is a case-insensitive substring test, so a type such as "PERMANENT LEGAL" also
 * qualifies, and the first match in list order wins.
 */
fun CustomerFragment.getLegalAddress() =
    contactInfo?.addresses?.firstOrNull { it?.type?.contains("LEGAL", true) == true }?.toAddress()

fun CustomerFragment.getMailingAddress() =
    contactInfo?.addresses?.firstOrNull { it?.type?.contains("MAILING", true) == true }?.toAddress()

/**
 * Employers whose active is null appear in neither the active nor the previous employers list.
 */
fun CustomerFragment.getActiveEmployers() = workplaceEmployers
    ?.mapNotNull { employerInfo ->
        if (employerInfo?.active == true) {
            employerInfo.toEmployer()
        } else {
            null
        }
    }

/**
 * Only "PERMANENT LEGAL" entries are considered, and the one with the latest rawDate is returned.
 * The result is null when there are none.
 */
fun findPermanentLegalAddress(contactInformation: CustomerFragment.ContactInformation?) = contactInformation?.addresses
    ?.filter { it?.addressType == "PERMANENT LEGAL" }
    ?.mapNotNull { it?.let { DatedAddress(it.addressEffectiveDate, it.line1, it.line2, it.city, it.state,  it.postalCode, it.country, it.mailIndicator) } }
    ?.sortedByDescending { it.rawDate }
    ?.firstOrNull()

fun CustomerFragment.WorkplaceEmployer.toEmployer(): Employer {
    val contactInfo = contactInformation
    // This address is computed once and reused for both legalAddress and mailingAddress, so the
    // mailing choice depends on this record's mailIndicator.
    val permanentLegalAddress = findPermanentLegalAddress(contactInfo)
    val worksite = Employer(
        employerName = employer.name,
        surname = employerCustomerInfo?.surnames?.firstOrNull(),
        givenName = employerCustomerInfo?.givenNames?.firstOrNull(),
        dateOfBirth = employerCustomerInfo?.birthDate?.toString() ?: "--",
        phoneNumber =  contactInfo?.phones?.mapNotNull { it?.takeIf { phone ->
            phone.telephoneStatusCode == "A"
        }?.let {
            // Only phones with status "A" reach this point. An empty completeTelephoneNumber falls
            // back to areaCode + subscriberNumber, e.g. "555" and "0100000" give "5550100000", and
            // the result is "--" if either part is missing.
            PhoneNumber(
                countryCode = it.countryCode?.toString() ?: "",
                number = it.completeTelephoneNumber.takeUnless { number -> number.isNullOrEmpty() }
                    ?: if (it.areaCode.isNullOrEmpty() || it.subscriberNumber.isNullOrEmpty()) "--"
                    else it.areaCode + it.subscriberNumber,
                extension = it.extension?.toString(),
                isMobile = it.phoneType == "mobile"
            )
        }},
        emailAddress = contactInfo?.emails?.mapNotNull {
            // Only non-null addresses with status "A" are kept.
            if (it != null && it.emailAddress != null && it.status == "A") {
                Alias(it.emailAddress)
            } else {
                null
            }
        },
        legalAddress = permanentLegalAddress,
        mailingAddress = pickLegalAddress(contactInfo, permanentLegalAddress)
    )
    return worksite
}

/**
 * Only active == false counts here, which mirrors getActiveEmployers, so an employer with a null
 * flag appears in neither list.
 */
fun CustomerFragment.getPreviousEmployers() = workplaceEmployers
    ?.mapNotNull { employerInfo ->
        if (employerInfo?.active == false) {
            employerInfo.toEmployer()
        } else {
            null
        }
    }

fun CustomerFragment.getDateOfBirth() = personalInfo?.onIndividualPersonalInformation?.birthDate ?: "--"

fun CustomerFragment.toProfile(): Profile {
    return Profile(
        getProductLine(),
        getPersonalName(),
        getPrimaryPhone(),
        getSecondaryPhone(),
        getOtherPhones(),
        getPrimaryEmail(),
        getAdditionalEmail(),
        getOutOfComplianceEmails(),
        getLegalAddress(),
        getMailingAddress(),
        getGender(),
        getDateOfBirth(),
        getEmploymentStatus(),
        getActiveEmployers(),
        getPreviousEmployers(),
    )
}

/**
 * The third Address argument is always null, and missing isForeign or isMilitary flags become
 * false.
 */
fun CustomerFragment.Address.toAddress() = Address(
    line1, line2, null, city, regionCode, postalCode, country,
    isForeign ?: false, isMilitary ?: false
)
