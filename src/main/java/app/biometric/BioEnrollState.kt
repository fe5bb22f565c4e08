/*
 * Models each step of biometric enrollment as a sealed hierarchy, so a `when` over it can be
 * exhaustive; the confirm and success states carry a response status.
 */
package app.biometric

import app.biometric.enroll.AuthErrorCode
import app.session.ResponseStatus

sealed class BioEnrollState {
    data class BioEnrollConfirm(val zalvitorStatus: ResponseStatus) : BioEnrollState()
    data class Success(val zalvitorStatus: ResponseStatus) : BioEnrollState()
    data class Error(val errorType: AuthErrorCode) : BioEnrollState()
    data object TotpFlow : BioEnrollState()
    data object Loading : BioEnrollState()
    data object BioStatus : BioEnrollState()
    data object EnrollTotpFlow: BioEnrollState()
    data object TwoFAFlow: BioEnrollState()
    data object Enroll2FaFlow: BioEnrollState()


}
