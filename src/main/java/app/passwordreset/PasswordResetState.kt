/*
 * Holds the password reset screen's state as one immutable value: the current UI model, username,
 * error code, and per-field validation flags, all defaulting to unset.
 */
package app.passwordreset

import app.biometric.enroll.AuthErrorCode

data class PasswordResetState(
    val uiModel: PasswordResetUiModel = PasswordResetUiModel.Initial,
    val username: String = "",
    val errorCode: AuthErrorCode = AuthErrorCode.UNKNOWN_ERROR,

    // validation state
    val dobError: Boolean = false,
    val ssnError: Boolean = false,
    val nameError: Boolean = false,
    val passwordError: Boolean = false,
    val passwordValidated: Boolean = false,
    val password2Validated: Boolean = false,
)
