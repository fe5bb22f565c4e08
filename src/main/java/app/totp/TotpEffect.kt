/*
 * Lists what the enrollment screen can show. Error carries an error code and CloseFlow carries the
 * response status that ends the flow. The other states are singleton objects that carry no data.
 */
package app.totp

import app.biometric.enroll.AuthErrorCode
import app.session.ResponseStatus

// UI Effects for Enrollment
sealed class TotpEffect {
    object Loading : TotpEffect()
    data class Error(val errorType: AuthErrorCode) : TotpEffect()
    object Verified : TotpEffect()
    object Skipped : TotpEffect()
    object Completed : TotpEffect()
    object Retried : TotpEffect()
    data class CloseFlow(val responseMessage: ResponseStatus) : TotpEffect()
    object Cancelled : TotpEffect()
    object Dismissed : TotpEffect()
    object Resumed : TotpEffect()
}
