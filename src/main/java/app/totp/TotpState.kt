/*
 * Holds the code entry state, which starts Idle with no error and empty credentials.
 */
package app.totp

import analytics.SecurityCodeError

data class TotpState(
    val uiModel: TotpUiModel = TotpUiModel.Idle,
    val errorCode: SecurityCodeError = SecurityCodeError.NOERRORCODE,
    val credentials: String = ""
)
