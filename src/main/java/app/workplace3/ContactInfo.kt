/*
 * Groups phone, email and address entries into three separate lists.
 */
package app.workplace3

import app.status2.Address
import app.status2.Email
import app.status2.Phone

data class ContactInfo(
    val phones: List<Phone>,
    val emails: List<Email>,
    val addresses: List<Address>,
)
