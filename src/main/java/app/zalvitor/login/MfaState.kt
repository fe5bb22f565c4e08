/*
 * Sealed set of MFA screen states emitted by MfaViewModel; the two data variants carry a
 * ResponseStatus.
 */
package app.zalvitor.login

import app.session.ResponseStatus

sealed class MfaState {
    object Idle : MfaState()
    object Loading : MfaState()
    data class MFANotEnrolled(val zalvitorStatus: ResponseStatus) : MfaState()
    data class MFAEnrollConfirm(val zalvitorStatus: ResponseStatus) : MfaState()
}
