package app.mapping

import app.status2.Address
import app.status2.AddressDetail
import app.status2.AddressType
import app.status2.Email
import app.status2.Phone2
import app.status2.ResultStatus
import app.status2.StatusDetail
import app.status2.StatusDetails
import contact.ContactInquiry
import customer.contact.AccountAddress
import customer.contact.AccountAddressDetail
import customer.contact.ContactInquiryResponse
import customer.contact.CustomerAddressDetail
import customer.contact.InquiryCustomerAddressModel
import customer.contact.InquiryEmail
import customer.contact.InquiryTelephone
import customer.mapping.mapPhones
import java.time.Instant

/**
 * Leading zeros are stripped, so "001" gives "1" and "044" gives "44". Null, empty or all-zero
 * input defaults to "1".
 */
fun normalizeCountryCode(countryCode: String?): String {
    return countryCode?.trimStart('0')?.takeIf { it.isNotEmpty() } ?: "1"
}

fun AccountAddressDetail.toAddressList(): List<AddressDetail> {
    return addresses?.map { address ->
        AddressDetail(
            number = accountNumber,
            type = customerRelation,
            address = address.toContactInfo()
        )
    }.orEmpty()
}

fun CustomerAddressDetail.toPhoneEntries(): List<AddressDetail> {
    return addrs?.map { address ->
        AddressDetail(
            type = custRel,
            address = address.toContactInfo()
        )
    }.orEmpty()
}

/**
 * Missing fields become empty strings, and the type defaults to OTHER. Null street lines are
 * dropped rather than kept as blanks. hamletName is always empty.
 */
fun AccountAddress.toContactInfo(): Address = Address(
    type = addrType ?: AddressType.OTHER,
    isForeign = isForeign ?: false,
    streetLines = listOfNotNull(addrLine1, addrLine2, addrLine3),
    cityName = city ?: "",
    hamletName = "",
    postalCode = postalCode ?: "",
    postalCodeExtension = postalCodeExtn.orEmpty(),
    regionName = state ?: "",
    countryName = countryName ?: "",
    countryCode = countryCode ?: "",
    source = src
)

fun InquiryCustomerAddressModel.toContactInfo(): Address = Address(
    type = addrType ?: AddressType.OTHER,
    isForeign = isForeign ?: false,
    streetLines = listOfNotNull(addrLine1, addrLine2, addrLine3),
    cityName = city ?: "",
    hamletName = "",
    postalCode = postalCode ?: "",
    postalCodeExtension = postalCodeExtn.orEmpty(),
    regionName = state ?: "",
    countryName = countryName ?: "",
    countryCode = countryCode ?: "",
    source = src
)

/**
 * updateTimestamp is read as seconds since the epoch, not milliseconds.
 */
fun InquiryEmail.toRecord(): Email = Email(
    address = email.orEmpty(),
    type = custRel,
    formatType = type,
    updateTimestamp = updateTimestamp?.let { Instant.ofEpochSecond(it.toLong()) },
    source = src,
    context = context
)

/**
 * The country code is normalized, so null gives "1". formatType is stored as the string form of
 * type.
 */
fun InquiryTelephone.toDetail(): Phone2 = Phone2(
    number = phoneNum.orEmpty(),
    countryCode = normalizeCountryCode(countryCode),
    isForeign = isForeign,
    formatType = type?.toString(),
    isMobile = isMobile ?: false,
    extensionNumber = phoneExtn.orEmpty(),
    type = custRel
)

fun ContactInquiryResponse.toResult(
    status: ResultStatus?,
    details: List<StatusDetail>?
): ContactInquiry {
    // Missing source lists become empty lists, so the result never holds null collections.
    val phones = phones?.map { it.toDetail() }.orEmpty()
    val emails = emails?.map { it.toRecord() }.orEmpty()
    // phoneAddresses come from customer address details and carry no account number.
    // emailAddresses come from account details and carry one.
    val phoneAddresses = custAddrDetails?.flatMap { it.toPhoneEntries() }.orEmpty()
    val emailAddresses = acctAddrDetails?.flatMap { it.toAddressList() }.orEmpty()
    // An explicit details argument wins over sysMsgs, even when it is empty. sysMsgs is used only
    // when details is null.
    val resolvedDetails = details ?: sysMsgs?.mapPhones().orEmpty()
    return ContactInquiry(
        telephones = phones,
        emails = emails,
        phoneAddresses = phoneAddresses,
        emailAddresses = emailAddresses,
        statusDetails = StatusDetails(status, resolvedDetails)
    )
}
