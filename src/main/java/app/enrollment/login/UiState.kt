/*
 * Closed set of screen states: Error pairs an AuthErrorCode with the RecoveryAction for its
 * button, and Success carries a ResponseStatus.
 */
package app.enrollment.login

import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.RecoveryAction
import app.session.ResponseStatus

sealed class UiState {
    // Idle state
    object Idle : UiState()

    /**
     * Holds which two-factor enroll outcome the screen should confirm.
     */
    data class EnrollmentConfirm(val successType: EnrollResult) : UiState()

    // Success
    data class Success(val zalviTorStatus: ResponseStatus) : UiState()

    // Error
    data class Error(val errorType: AuthErrorCode, val buttonCTA: RecoveryAction) : UiState()

    // Loading
    object Loading : UiState()

    object Reset : UiState()
    object Processing : UiState()

    object Timeout : UiState()

    object Dismissed : UiState()

}
