/*
 * Maps contact-inquiry response objects into the app's ContactInquiry model. toResult maps phones,
 * emails and both address groups through the per-item mappers here, then resolves the status
 * details. Missing lists become empty lists, and most missing strings become empty strings.
 */
package app.mapping

import app.status2.Address
import app.status2.AddressDetail
import app.status2.AddressType
import app.status2.Email
import app.status2.Phone
import app.status2.ResultStatus
import app.status2.StatusDetail
import app.status2.StatusDetails
import contact.ContactInquiry
import customer.contact.InquiryAccountAddress
import customer.contact.AccountAddressDetail
import customer.contact.ContactInquiryResponse
import customer.contact.InquiryCustomerAddress
import customer.contact.InquiryCustomerAddressModel
import customer.contact.InquiryEmail
import customer.contact.InquiryTelephone
import customer.mapping.mapMessages
import java.time.Instant

fun normalizeCountryCode(countryCode: String?): String {
    // Strips leading zeros and falls back to "1" for null input or a result that is empty. For
    // example, "0044" gives "44", while "000" trims to "" and becomes "1".
    return countryCode?.trimStart('0')?.takeIf { it.isNotEmpty() } ?: "1"
}

/**
 * Yields one AddressDetail per address, each tagged with this detail's acctNum and custRel. A null
 * addrs gives an empty list.
 */
fun AccountAddressDetail.toAddressList(): List<AddressDetail> {
    return addrs?.map { address ->
        AddressDetail(
            acctNum = acctNum,
            custRel = custRel,
            address = address.toAddress()
        )
    }.orEmpty()
}

/**
 * Same as the account variant, but no acctNum is passed.
 */
fun InquiryCustomerAddress.toAddressList(): List<AddressDetail> {
    return addrs?.map { address ->
        AddressDetail(
            custRel = custRel,
            address = address.toAddress()
        )
    }.orEmpty()
}

/**
 * Null fields get defaults: OTHER type, not foreign, and empty strings. Null address lines are
 * dropped, and province is always empty.
 */
fun InquiryAccountAddress.toAddress(): Address = Address(
    addressType = addrType ?: AddressType.OTHER,
    isForeign = isForeign ?: false,
    addressLines = listOfNotNull(addrLine1, addrLine2, addrLine3),
    city = city ?: "",
    province = "",
    postalCode = postalCode ?: "",
    postalCodeExt = postalCodeExtn.orEmpty(),
    state = state ?: "",
    countryName = countryName ?: "",
    countryCode = countryCode ?: "",
    src = src
)

fun InquiryCustomerAddressModel.toAddress(): Address = Address(
    addressType = addrType ?: AddressType.OTHER,
    isForeign = isForeign ?: false,
    addressLines = listOfNotNull(addrLine1, addrLine2, addrLine3),
    city = city ?: "",
    province = "",
    postalCode = postalCode ?: "",
    postalCodeExt = postalCodeExtn.orEmpty(),
    state = state ?: "",
    countryName = countryName ?: "",
    countryCode = countryCode ?: "",
    src = src
)

/**
 * A non-null updateTimestamp is converted to Long and read as seconds since the Unix epoch.
 */
fun InquiryEmail.toEmail(): Email = Email(
    email = email.orEmpty(),
    custRel = custRel,
    type = type,
    updatedAt = updateTimestamp?.let { Instant.ofEpochSecond(it.toLong()) },
    src = src,
    context = context
)

/**
 * Unlike the address mappers, this passes isForeign through unchanged.
 */
fun InquiryTelephone.toPhone(): Phone = Phone(
    number = phoneNum.orEmpty(),
    countryCode = normalizeCountryCode(countryCode),
    isForeign = isForeign,
    type = type?.toString(),
    isMobile = isMobile ?: false,
    extension = phoneExtn.orEmpty(),
    custRel = custRel
)

fun ContactInquiryResponse.toResult(
    status: ResultStatus?,
    details: List<StatusDetail>?
): ContactInquiry {
    val phones = phones?.map { it.toPhone() }.orEmpty()
    val emails = emails?.map { it.toEmail() }.orEmpty()
    // customerAddresses come from customer address details and carry no account number.
    // accountAddresses come from account details and carry one.
    val customerAddresses = custAddrDetails?.flatMap { it.toAddressList() }.orEmpty()
    val accountAddresses = acctAddrDetails?.flatMap { it.toAddressList() }.orEmpty()
    // Explicit details win, even when the list is empty. Only a null details falls back to the
    // mapped sysMsgs, and then to an empty list.
    val resolvedDetails = details ?: sysMsgs?.mapMessages().orEmpty()
    return ContactInquiry(
        phones = phones,
        emails = emails,
        customerAddresses = customerAddresses,
        accountAddresses = accountAddresses,
        statusDetails = StatusDetails(status, resolvedDetails)
    )
}
