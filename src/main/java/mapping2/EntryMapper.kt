/*
 * Converts workplace employer records and their contact data into Employer records, split into
 * active and inactive sets. Each builder indexes the optional employer info list by non-blank id,
 * then maps each workplace through toEmployer. toEmployer takes the first surname and given name,
 * active phones and emails, a legal address and a mailing address. The legal address is picked
 * first because the mailing choice depends on its mail indicator. Several missing text values fall
 * back to "--".
 */
package mapping2

import app.address.Alias
import app.address.DatedAddress
import app.address.Employer
import app.address.EmployerInfo
import app.address.PhoneNumber
import app.status2.Address
import app.status2.AddressType
import app.status2.Email
import app.status2.Phone
import app.workplace3.WorkplaceCustomerEmployer

fun firstNonBlank(
    default: String,
    vararg values: String?,
): String {
    // Returns the first value that is non-null and not blank. For example, firstNonBlank("--", "
    // ", "Leeds") gives "Leeds", and all-null or all-blank values give the default.
    return values.firstNotNullOfOrNull { value -> value?.takeIf { it.isNotBlank() } }
        ?: default
}

fun List<WorkplaceCustomerEmployer>.buildEntries(
    infos: List<EmployerInfo>?,
): List<Employer> {
    // Infos with a null or blank id are dropped, which is what makes the !! safe. If two infos
    // share an id, associateBy keeps the last one. A null infos list gives a null lookup.
    val lookup = infos
        ?.filter { !it.id.isNullOrBlank() }
        ?.associateBy { it.id!! }

    return filter { it.active }
        .map { workplace -> workplace.toEmployer(lookup) }
}

fun List<WorkplaceCustomerEmployer>.buildInactiveEntries(
    infos: List<EmployerInfo>?,
): List<Employer> {
    val lookup = infos
        ?.filter { !it.id.isNullOrBlank() }
        ?.associateBy { it.id!! }

    // Keeps only workplaces that buildEntries drops, so the two builders together cover each
    // workplace once.
    return filterNot { it.active }
        .map { workplace -> workplace.toEmployer(lookup) }
}

private fun WorkplaceCustomerEmployer.toEmployer(
    lookup: Map<String, EmployerInfo>?,
): Employer {
    // employerName is null when infos was null or no info matches employerId.
    val info = lookup?.get(employerId)
    val person = personalInfo
    val address = contactInfo?.addresses
    // The legal address is computed once and reused to choose the mailing address.
    val legal = address.pickLegalAddress()

    return Employer(
        employerName = info?.name,
        surname = person?.surnames?.firstOrNull(),
        givenName = person?.givenNames?.firstOrNull(),
        dateOfBirth = person?.birthDate ?: "--",
        phoneNumber = contactInfo?.phones?.activePhoneNumbers(),
        emailAddress = contactInfo?.emails?.activeEmails(),
        legalAddress = legal,
        mailingAddress = address?.pickPreferredAddress(legal),
    )
}

/**
 * Keeps only emails whose status is exactly "A", in input order.
 */
fun List<Email>.activeEmails() = mapNotNull { email ->
    when (email.status) {
        "A" -> Alias(email = email.email)
        else -> null
    }
}

/**
 * The LEGAL address with the greatest rawDate wins. Because the sort is stable, ties keep the
 * first address in the list. A null list or no LEGAL entry gives null.
 */
fun List<Address>?.pickLegalAddress(): DatedAddress? = this
    ?.filter { it.addressType == AddressType.LEGAL }
    ?.map { it.toDatedAddress() }
    ?.sortedByDescending { it.rawDate }
    ?.firstOrNull()

/**
 * The match is case-sensitive. If legal is "Y", it is reused as the mailing address. If it is "N",
 * the newest MAILING address whose own indicator is "Y" is used. A null legal address or any other
 * value gives null.
 */
fun List<Address>.pickPreferredAddress(
    legal: DatedAddress?,
): DatedAddress? = when (legal?.mailIndicator) {
    "Y"  -> legal
    "N"  -> asSequence()
        .filter { it.addressType == AddressType.MAILING }
        .map { it.toDatedAddress() }
        .filter { it.mailIndicator == "Y" }
        .sortedByDescending { it.rawDate }
        .firstOrNull()
    else -> null
}

/**
 * Only the first two address lines are kept. City and state use the primary field, then the
 * alternate field, then "--".
 */
fun Address.toDatedAddress(): DatedAddress {
    return DatedAddress(
        rawDate = addressEffectiveDate,
        line1 = addressLines.firstOrNull(),
        line2 = addressLines.getOrNull(1),
        city = firstNonBlank("--",city, locality),
        state = firstNonBlank("--",state, region),
        postalCode = postalCode,
        country = countryName,
        mailIndicator = mailIndicator,
    )
}

fun List<Phone>.activePhoneNumbers():
        List<PhoneNumber> =
    mapNotNull { number ->
        when (number.telephoneStatusCode) {
            "A" -> PhoneNumber(
                countryCode = number.countryCode,
                number = when {
                    // A whitespace-only number is non-empty, so it is used as is. Otherwise area
                    // code "555" plus subscriber "0100" gives "5550100", and missing parts give
                    // "--".
                    number.number.isNotEmpty() -> number.number
                    !number.areaCode.isNullOrEmpty() &&
                            !number.subscriberNumber.isNullOrEmpty() ->
                        number.areaCode + number.subscriberNumber
                    else -> "--"
                },
                extension = number.extension,
                isMobile = number.isMobile,
                isForeign = number.isForeign,
            )
            else -> null
        }
    }
