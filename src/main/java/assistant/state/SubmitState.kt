/*
 * Models a code submission's states as a closed set: singleton idle, loading, hidden and cancelled
 * states, plus Success and Error results that carry data.
 */
package assistant.state

import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.RecoveryAction
import app.session.ResponseStatus

sealed class SubmitState {
    object IdleState: SubmitState()
    object LoadingState: SubmitState()
    data class Success(val responseMessage: ResponseStatus): SubmitState()
    /**
     * Error pairs the AuthErrorCode with a RecoveryAction held as buttonCTA.
     */
    data class Error(val errorType: AuthErrorCode, val buttonCTA: RecoveryAction): SubmitState()
    object HiddenState: SubmitState()
    object CancelledState : SubmitState()
}
