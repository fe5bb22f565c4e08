/*
 * Lists the code entry screen states. Error carries an AuthErrorCode and Success carries the
 * returned ResponseStatus.
 */
package app.totp

import app.biometric.enroll.AuthErrorCode
import app.session.ResponseStatus

sealed class TotpUiModel {
    object Idle : TotpUiModel()
    object Loading : TotpUiModel()
    data class Error(val errorType: AuthErrorCode) : TotpUiModel()
    data class Success(val responseMessage: ResponseStatus) : TotpUiModel()
}
