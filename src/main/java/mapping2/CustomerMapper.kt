/*
 * Converts a contact inquiry's status records into address-model values: emails become aliases,
 * phones become phone numbers with a normalized country code, and retail addresses become
 * addresses. The list getters drop retail primary and secondary entries and return null instead of
 * an empty list. The single-value getters pick the first retail entry of a given priority. Phone
 * priority is decoded from the type code with Priority.fromName, while email priority is compared
 * directly.
 */
package mapping2

import app.address.Address
import app.address.Alias
import app.address.PhoneNumber
import app.status2.Address as StatusAddress
import app.status2.AddressType
import app.status2.CustomerRelation
import app.status2.Email
import app.status2.Phone
import app.status2.Priority
import contact.ContactInquiry

private fun Email.toAlias() = Alias(this.email)

fun Phone.toPhoneNumber(): PhoneNumber {
    return PhoneNumber(
        countryCode = normalizeCountryCode(this.countryCode),
        number = this.number,
        extension = this.extension,
        isMobile = this.isMobile,
        isForeign = this.isForeign
    )
}

/**
 * Strips leading zeros and falls back to "1" when the input is null or nothing remains: "0044"
 * gives "44", and both "000" and null give "1".
 */
internal fun normalizeCountryCode(countryCode: String?): String =
    countryCode?.trimStart('0')?.takeIf { it.isNotEmpty() } ?: "1"

/**
 * Only the first three address lines are kept. Missing lines become null, and any lines after the
 * third are dropped.
 */
private fun StatusAddress.toAddress() =
    Address(
        line1 = this.addressLines.getOrNull(0),
        line2 = this.addressLines.getOrNull(1),
        line3 = this.addressLines.getOrNull(2),
        city = this.city,
        state = this.state,
        postalCode = this.postalCode,
        country = this.countryName,
        isForeign = this.isForeign,
        isMilitary = this.isMilitary
    )

/**
 * && binds tighter than ||, so an email is dropped only when it is retail and primary, or retail
 * and secondary. A retail email of another priority, or a non-retail primary, is kept. An empty
 * result becomes null.
 */
fun ContactInquiry.getEmails() = this.emails
    // filter out retail primary and secondary contacts
    .filterNot { it.custRel == CustomerRelation.RETAIL && it.type == Priority.PRIMARY || it.custRel == CustomerRelation.RETAIL && it.type == Priority.SECONDARY }
    .map { it.toAlias() }
    .ifEmpty { null }

/**
 * Same rule as getEmails, except that the priority is decoded from the phone's type code with
 * Priority.fromName.
 */
fun ContactInquiry.getPhoneNumbers() = this.phones
    .filterNot { it.custRel == CustomerRelation.RETAIL && Priority.fromName(it.type) == Priority.PRIMARY || it.custRel == CustomerRelation.RETAIL && Priority.fromName(it.type) == Priority.SECONDARY}
    .map { it.toPhoneNumber() }
    .ifEmpty { null }

/**
 * Non-retail addresses are removed before the type check, so a legal address with another relation
 * is never returned. The result is null when nothing matches.
 */
fun ContactInquiry.getLegalAddress() = this.customerAddresses
    .filter { it.custRel == CustomerRelation.RETAIL}
    .map { it.address }
    .firstOrNull { it.addressType == AddressType.LEGAL }
    ?.toAddress()

fun ContactInquiry.getMailingAddress() = this.customerAddresses
    .filter { it.custRel == CustomerRelation.RETAIL}
    .map { it.address }
    .firstOrNull { it.addressType == AddressType.MAILING }
    ?.toAddress()

private fun filterRetailEmails(emails: List<Email>) = emails.filter {
        it.custRel == CustomerRelation.RETAIL
    }

private fun filterRetailPhones(phones: List<Phone>) =
    phones.filter { it.custRel == CustomerRelation.RETAIL }

fun ContactInquiry.getPrimaryEmail() = filterRetailEmails(this.emails)
    .find { it.type == Priority.PRIMARY }?.toAlias()

fun ContactInquiry.getSecondaryEmail() = filterRetailEmails(emails)
    .find { it.type == Priority.SECONDARY }?.toAlias()

/**
 * The phone's type is decoded with Priority.fromName. The first retail match is returned,
 * otherwise null.
 */
fun ContactInquiry.getPrimaryPhone() = filterRetailPhones(this.phones)
    .find { Priority.fromName(it.type) == Priority.PRIMARY }?.toPhoneNumber()

fun ContactInquiry.getSecondaryPhone() = filterRetailPhones(this.phones)
    .find { Priority.fromName(it.type) == Priority.SECONDARY }?.toPhoneNumber()
