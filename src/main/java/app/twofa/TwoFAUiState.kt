/*
 * Models the two-factor screen steps as a sealed hierarchy, so a when over them can be exhaustive.
 * Steps without data are objects. Steps with data are data classes, such as an error with its
 * recovery action. Every subtype is internal to its module.
 */
package app.twofa

import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.RecoveryAction
import app.session.ResponseStatus

sealed class TwoFAUiState {
    internal object Loading : TwoFAUiState()
    internal object Idle : TwoFAUiState()
    internal object Dismissed : TwoFAUiState()
    internal object Finished : TwoFAUiState()
    internal object NavigateBack : TwoFAUiState()
    internal data class NumberConfirmed(val hasDisabledNumbers: Boolean) : TwoFAUiState()
    internal data class CodeSent(val trustedDeviceOn: Boolean = false) : TwoFAUiState()
    internal data class Completed(val zalvitorStatus: ResponseStatus) : TwoFAUiState()
    internal data class ConfirmNumber(val hasDisabledNumbers: Boolean = false) : TwoFAUiState()
    internal data class Error(val errorType: AuthErrorCode, val buttonCTA: RecoveryAction) :
        TwoFAUiState()
}
