/*
 * Contract for a phone-editing view model that exposes screen state as a StateFlow and receives
 * user actions.
 */
package phone.edit

import kotlinx.coroutines.flow.StateFlow

interface EditPhoneViewModelContract {
    val state: StateFlow<ScreenState>

    fun onAction(action: PhoneAction)
    fun loadScreen(type: PhoneType, forceRefresh: Boolean = false)
    fun dismiss()
}
