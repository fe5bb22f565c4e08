/*
 * Models the edit-email screen as loading, the editable form, a successful update, or an error
 * that may carry a retry action and the last form.
 */
package app.security.email

import app.contact.display.Footer
import app.contact.display.ManageAction
import app.contact.display.RemoveButton

sealed class EditEmailState {
    data object Loading :EditEmailState()
    data class EditEmail(
        val appBar: EditEmailTopAppBar,
        val emailEdit: EmailEdit,
        val removeButton: RemoveButton?,
        val footer: Footer,
    ) : EditEmailState()
    data object UpdateSuccess: EditEmailState()
    /**
     * Both fields default to null, so two Error() values built with no arguments are equal and
     * hash to 31 * 0 + 0 = 0. A StateFlow already holding one therefore does not re-emit for the
     * other.
     */
    class Error(
        val retryAction: ManageAction? = null,
        val lastEditEmail: EditEmail? = null,
    ) : EditEmailState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (retryAction != other.retryAction) return false
            if (lastEditEmail != other.lastEditEmail) return false

            return true
        }

        override fun hashCode(): Int {
            var result = retryAction?.hashCode() ?: 0
            result = 31 * result + (lastEditEmail?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Error(retryAction=$retryAction, lastEditEmail=$lastEditEmail)"
        }
    }
}
