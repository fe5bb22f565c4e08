package app.zalvitor.login

import app.session.AuthResponse2

/**
 * MfaViewModel starts in Loading; resetMfaState moves it to Idle.
 */
sealed class MfaState {
    object Idle : MfaState()
    object Loading : MfaState()
    data class MFANotEnrolled(val zalvitorStatus: AuthResponse2) : MfaState()
    data class MFAEnrollConfirm(val zalvitorStatus: AuthResponse2) : MfaState()
}
