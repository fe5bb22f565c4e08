package app.veldedor.repo

import customer.model.Phone2

class PhoneList(
   private val phones: List<Phone2>
){
    /**
     * True when at least one phone is mobile; false for an empty list.
     */
    fun hasActivePhone(): Boolean {
        return phones.any { it.isMobile }
    }
}
