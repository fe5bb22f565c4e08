package app.veldedor.repo

import customer.model.Email

class EmailList(
    private val items: List<Email>
) {
    /**
     * True when at least one address is filled in; false for an empty list.
     */
    fun hasActiveEmail(): Boolean {
        return items.any { it.address.isNotBlank() }
    }
}
