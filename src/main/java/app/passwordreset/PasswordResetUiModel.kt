/*
 * Lists the screens and transitions of the password reset flow as a sealed hierarchy, so a `when`
 * over it can cover every case; most cases carry no data.
 */
package app.passwordreset

import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.RecoveryAction
import app.session.ResponseStatus

sealed class PasswordResetUiModel {
    object Initial : PasswordResetUiModel()
    object Loading : PasswordResetUiModel()
    object Idle : PasswordResetUiModel()
    /**
     * Pairs the failure code with the recovery action that the error screen's button offers.
     */
    data class Error(val errorCode: AuthErrorCode, val buttonCTA: RecoveryAction) : PasswordResetUiModel()

    object Locked : PasswordResetUiModel()
    object Submitting : PasswordResetUiModel()
    /**
     * Carries the response status that `handleAutoLogin` can later receive.
     */
    data class ZalviTorResult(val responseMessage: ResponseStatus) : PasswordResetUiModel()
    data class AutoLoginSuccess(val responseStatus: ResponseStatus) : PasswordResetUiModel()

    data class UsernameScreen(val username: String) : PasswordResetUiModel()

    object SubmittingRequest : PasswordResetUiModel()
    object Dismissed : PasswordResetUiModel()
    object ResetComplete : PasswordResetUiModel()
    object Done : PasswordResetUiModel()
    object Retry : PasswordResetUiModel()
}
