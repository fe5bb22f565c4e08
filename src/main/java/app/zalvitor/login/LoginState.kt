package app.zalvitor.login

import app.biometric.enroll.AuthErrorCode
import app.session.ResponseStatus

/**
 * Authentication view states.
 */

sealed class LoginState {
    object Initial: LoginState()
    object Cancelled: LoginState()
    object Loading: LoginState()
    data class Success(val zalvitorStatus: ResponseStatus): LoginState()
    object Verified: LoginState()
    object Dismissed: LoginState()
    object Completed: LoginState()
    object Timeout: LoginState()
    object Unavailable: LoginState()
    object Locked: LoginState()
    data class PendingPush(val tid: String): LoginState()
    data class Error(val errorCode: AuthErrorCode): LoginState()
    data class PushFlow(
        val instanceId: String
    ): LoginState()

    data class LoginForm(val showError: Boolean): LoginState()
    /**
     * Like Success, this carries the ResponseStatus from the flow, and also whether biometrics
     * should be unenrolled; shouldIgnoreDialogHistory is false unless passed.
     */
    data class PromptEnrollment(
        val zalvitorStatus: ResponseStatus,
        val shouldUnEnrollBiometrics: Boolean,
        val shouldIgnoreDialogHistory: Boolean = false
    ): LoginState()
}
