/*
 * Wraps a phone list and reports whether any phone is flagged mobile.
 */
package app.veldedor.repo

import customer.model.Phone

class PhoneList(
   private val phones: List<Phone>
){
    fun hasActivePhone(): Boolean {
        return phones.any { it.isMobile }
    }
}
