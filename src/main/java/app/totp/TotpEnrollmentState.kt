/*
 * Holds the enrollment screen state, which starts at Loading with an empty code and not enrolled,
 * with default error values until an update replaces them.
 */
package app.totp

import app.biometric.enroll.AuthErrorCode
import analytics.SecurityCodeError

data class TotpEnrollmentState(
    val uiModel: TotpEffect = TotpEffect.Loading,
    val enrollCode: String = "",
    val enrolled: Boolean = false,
    val codeEntryErrorType: AuthErrorCode = AuthErrorCode.UNKNOWN_ERROR,
    val errorCode: SecurityCodeError = SecurityCodeError.NOERRORCODE
)
