/*
 * Reports the password-reset MFA auto-enroll success event twice: to AppLogger with null data, and
 * through trackEvent under the password-reset section.
 */
package passwordreset.ui

import analytics.trackEvent
import analytics.PasswordResetEvent
import analytics.PasswordResetLogEvent
import app.logging2.AppLogger

suspend fun AutoEnrollSuccessEffect(logger: AppLogger) {
    logger.logEvent(PasswordResetLogEvent.PASSWORD_RESET_MFA_AUTO_ENROLL_SUCCESS.key, null)
    trackEvent(
        PasswordResetEvent.PASSWORD_RESET_SECTION.key,
        PasswordResetEvent.PASSWORD_RESET_MFA_AUTO_ENROLL_SUCCESS.key,
        "",
    )
}
