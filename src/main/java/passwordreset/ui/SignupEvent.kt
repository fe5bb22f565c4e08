/*
 * Lists the user actions the signup and password-reset screens can dispatch, as one sealed
 * hierarchy so that a when over it can be exhaustive. Each value-changed event carries the new
 * text together with a ValidationResult that the sender has already built, so the handler gets the
 * input and its check in one object.
 */
package passwordreset.ui

import validation.ValidationResult

sealed class SignupEvent {
    data object OnResetPasswordClicked : SignupEvent()
    data object OnMaskedClicked : SignupEvent()
    data object OnMaskedClicked2 : SignupEvent()
    data object GoToLoginWithBioPrompt : SignupEvent()
    data object OnDateEntered : SignupEvent()
    /**
     * The value is nullable, so a confirmation can arrive with no date selected.
     */
    data class OnSelectedDateConfirmed(
        val value: Long?,
        val vr: ValidationResult
    ) : SignupEvent()

    data object OnNamesEntered : SignupEvent()
    data class OnFirstnameValueChanged(
        val value: String,
        val vr: ValidationResult
    ) : SignupEvent()

    data class OnLastnameValueChanged(
        val value: String,
        val vr: ValidationResult
    ) : SignupEvent()

    data class OnSsnValueChanged(
        val value: String,
        val vr: ValidationResult
    ) : SignupEvent()

    data object OnConfirmPassword : SignupEvent()
    data class OnConfirmPasswordValueChanged(
        val value: String,
        val vr: ValidationResult
    ) : SignupEvent()

    data class OnPasswordValueChanged(
        val value: String,
        val vr: ValidationResult
    ) : SignupEvent()

    data object AutoLogin : SignupEvent()
    data object GoToLoginFlow : SignupEvent()

    data object OnVerifyComplete : SignupEvent()

    data object GoBack : SignupEvent()
}
