/*
 * States the view model's StateFlow emits: Loading, the editable form, Error or UpdateSuccess. The
 * form's toggle and remove button are nullable.
 */
package phone.edit

import app.contact.display.Footer
import app.contact.display.ManageAction
import app.contact.display.RemoveButton

sealed class ScreenState {
    data object Loading : ScreenState()

    data class EditPhone(
        val appBar: EditPhoneTopAppBar,
        val countryCode: CountryCode,
        val phoneEdit: PhoneEdit,
        val mobilePhoneToggle: MobilePhoneToggle?,
        val removeButton: RemoveButton?,
        val footer: Footer
    ) : ScreenState()

    /**
     * Both fields may be null, and lastEditPhone can carry a form state.
     */
    data class Error(
        val retryAction: ManageAction? = null,
        val lastEditPhone: EditPhone? = null,
    ) : ScreenState()

    data object UpdateSuccess : ScreenState()
}
