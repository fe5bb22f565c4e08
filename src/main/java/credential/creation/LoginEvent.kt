/*
 * A sealed hierarchy of events, so a `when` over LoginEvent can cover every case. Three carry an
 * entered value with its ValidationResult; the rest carry a ResponseStatus or nothing.
 */
package credential.creation

import app.session.ResponseStatus
import validation.ValidationResult

sealed class LoginEvent {
    data class OnUsernameValueChanged(val value: String, val vr: ValidationResult): LoginEvent()

    data class OnPasswordValueChanged(val value: String, val vr: ValidationResult): LoginEvent()

    data class OnPassword2ValueChanged(val value: String, val vr: ValidationResult): LoginEvent()

    /**
     * Carries the ResponseStatus from a finished authentication attempt.
     */
    data class OnAuthenticationComplete(val status: ResponseStatus): LoginEvent()
    /**
     * Payload-free events are data objects, each a single instance printed by its name.
     */
    data object OnSessionLogin: LoginEvent()
    data object OnAutoLogin: LoginEvent()
    data object OnGetAttributes: LoginEvent()
    data object OnShowLearnMFA: LoginEvent()
    data object OnDismissLearnMFA: LoginEvent()
    data object OnMaskedClicked: LoginEvent()
    data object OnMaskedClicked2: LoginEvent()
    data object OnCloseNUR: LoginEvent()
    data object OnGoBack: LoginEvent()
    data object OnRegister: LoginEvent()
    data object PopBackToLogin: LoginEvent()
}
