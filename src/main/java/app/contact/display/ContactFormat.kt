/*
 * Builds display text for contact data: an Employer becomes an EmployerCard of labeled rows, and
 * addresses, email lists and phone lists become strings, with phones and emails optionally masked.
 * Row labels come from the content map through textFor, and any missing value or label shows as
 * "--". The list formatters put each item on its own line and trim the final newline.
 */
package app.contact.display

import app.address.Address
import app.address.Alias
import app.address.DatedAddress
import app.address.Employer
import app.address.PhoneNumber
import app.profile.employerinfo.EmployerCard
import app.profile.employerinfo.LabeledItem

/**
 * The items go to EmployerCard positionally, so their order must follow its parameters; only the
 * employer row takes its label from the label argument, the rest from content.
 */
fun Employer.toEmployerCard(
    maskPhoneAndEmail: Boolean,
    content: Map<String, String>,
    label: String = "",
): EmployerCard {
    val employerItem = LabeledItem(label, employerName ?: "--")
    // full name is shown only when both parts are present
    val nameItem = LabeledItem(
        content.textFor(ContentLabel.NameLabel),
        if (!givenName.isNullOrEmpty() && !surname.isNullOrEmpty()) "$givenName $surname" else "--",
    )
    val dateOfBirthItem = LabeledItem(content.textFor(ContentLabel.DateOfBirthLabel), dateOfBirth ?: "--")
    val phoneItem = LabeledItem(
        content.textFor(ContentLabel.PhoneLabel),
        phoneNumber?.formatPhones(maskPhoneAndEmail) ?: "--",
    )
    val emailItem = LabeledItem(
        content.textFor(ContentLabel.EmailAddressLabel),
        emailAddress?.formatEmails(maskPhoneAndEmail) ?: "--",
    )
    val legalAddressItem = LabeledItem(
        content.textFor(ContentLabel.LegalAddressLabel),
        legalAddress?.formatAddress() ?: "--",
    )
    val mailingAddressItem = LabeledItem(
        content.textFor(ContentLabel.MailingAddressLabel),
        mailingAddress?.formatAddress() ?: "--",
    )
    return EmployerCard(
        employerItem,
        nameItem,
        dateOfBirthItem,
        phoneItem,
        emailItem,
        legalAddressItem,
        mailingAddressItem,
    )
}

/**
 * Each present line is followed by a space, and the city, state and postal code are added only
 * when all three exist. For example, "1 Main St", "Austin", "TX" and "78701" give "1 Main St
 * Austin, TX 78701"; with no locality the result ends in that space.
 */
fun DatedAddress.formatAddress() : String {
    var result = ""
    line1?.let { result += "$it " }
    line2?.let { result += "$it " }
    if (city != null && state != null && postalCode != null) {
        result += "$city, $state $postalCode"
    }
    return result.ifBlank { "--" }
}

/**
 * Follows the formatAddress rule with a third line; a foreign address also gets its country after
 * a space, so with no other fields the result is the country with a leading space.
 */
fun Address.formatDetailedAddress(): String {
    var result = ""
    line1?.let { result += "$it " }
    line2?.let { result += "$it " }
    line3?.let { result += "$it " }
    if (city != null && state != null && postalCode != null) {
        result += "$city, $state $postalCode"
    }
    if (isForeign) {
        country?.let { result = "$result $it" }
    }
    return result.ifBlank { "--" }
}

// a negative count yields an empty string
private fun asterisks(count: Int) = "*".repeat(count.coerceAtLeast(0))

fun String.maskEmail(mask: Boolean, ): String {
    return if (mask) {
        val identifier = 1
        val numberOfIdentifiers = count { it == '@' }
        if (numberOfIdentifiers == identifier) {
            val localEmail = substringBefore("@")
            val domainEmail = "@${substringAfter("@")}"

            if (localEmail.length <= 1) {
                "*$domainEmail"
            } else if (localEmail.length != 2) {
                "${localEmail.first()}${asterisks(localEmail.length - 2)}${localEmail.last()}$domainEmail"
            } else {
                "${localEmail.first()}*$domainEmail"
            }
        } else {
            "--"
        }
    } else {
        this
    }
}

/**
 * An empty list yields "--"; when masking, an address without exactly one '@' appears as its own
 * "--" line.
 */
fun List<Alias>.formatEmails(maskPhoneAndEmail: Boolean): String {
    var resultString = ""
    this.forEach {
        val masked= it.email.maskEmail(maskPhoneAndEmail)
        resultString += "$masked\n"
    }
    return resultString.ifBlank { "--" }.trim()
}

/**
 * Ten-digit numbers are shown as 3-3-4 groups, or masked to the first digit, five asterisks and
 * the last four, with the country code left out when it is "1": "5551234567" gives "555-123-4567"
 * or "5*****4567", and with "44" gives "+44 555-123-4567".
 */
fun PhoneNumber.formatPhone(mask: Boolean) : String {
    val phoneNumber = number
    val len = phoneNumber.length
    // Branches are tried in order, so length 10 never reaches the 4..11 range; lengths under 4 or
    // over 11 drop the country code, and a masked three-digit number stays whole because the
    // asterisk count is clamped to zero.
    return when(len) {
        10 -> {
            if (mask) {
                // mask middle numbers (5)
                if (countryCode != "1") {
                    "+$countryCode ${phoneNumber.take(1)}*****${phoneNumber.takeLast(4)}"
                } else {
                    // numbers with country code of 1, don't display it
                    "${phoneNumber.take(1)}*****${phoneNumber.takeLast(4)}"
                }
            } else {
                //don't mask but add country code and dashes
                if (countryCode != "1") {
                    "+$countryCode ${phoneNumber.substring(0, 3)}-" +
                            "${phoneNumber.substring(3, 6)}-${phoneNumber.substring(6, 10)}"
                } else {
                    "${phoneNumber.substring(0, 3)}-" +
                            "${phoneNumber.substring(3, 6)}-${phoneNumber.substring(6, 10)}"
                }
            }
        }

        in 4 .. 11 -> {
            // Masking keeps the last two digits: "1234567" with code "49" gives "+49 *****67".
            if (mask) {
                //mask all but last 2 digits
                "+$countryCode ${asterisks(phoneNumber.length - 2)}" +
                        phoneNumber.takeLast(2)
            } else {
                //add country code and don't mask
                "+$countryCode $phoneNumber"
            }
        }
        else -> if (mask) {
            //problem: country code will be lost
            asterisks(phoneNumber.length - 4) + phoneNumber.takeLast(4)
        } else {
            //problem: country code will be lost
            phoneNumber
        }
    }
}

fun List<PhoneNumber>.formatPhones(maskPhoneAndEmail: Boolean): String {
    var phoneString = ""
    forEach {
        phoneString += "${it.formatPhone(maskPhoneAndEmail)}\n"
    }
    return phoneString.ifBlank { "--" }.trim()
}
