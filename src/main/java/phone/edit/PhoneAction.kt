/*
 * User events passed to onAction. Change events carry the new value with its validity, and submit
 * carries both validity flags.
 */
package phone.edit

sealed interface PhoneAction {
    data class OnCountryCodeChange(val country: String, val isValidCountry: Boolean) : PhoneAction
    data class OnDefaultCountryCode(val country: String) : PhoneAction
    data class OnPhoneChange(val phone: String, val isValidPhone: Boolean) : PhoneAction
    data class OnMobilePhoneToggle(val isMobile: Boolean) : PhoneAction
    data class OnSubmit(val isValidCountry: Boolean, val isValidPhone: Boolean) : PhoneAction
}
