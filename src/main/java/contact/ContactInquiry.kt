/*
 * Bundles phones, emails, customer and account addresses, and nullable status details into one
 * data-class value.
 */
package contact

import app.status2.AddressDetail
import app.status2.Email
import app.status2.Phone
import app.status2.StatusDetails

data class ContactInquiry(
    val phones: List<Phone>,
    val emails: List<Email>,
    val customerAddresses: List<AddressDetail>,
    val accountAddresses: List<AddressDetail>,
    val statusDetails: StatusDetails?,
)
