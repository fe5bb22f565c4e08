/*
 * Shows the TOTP and MFA enroll-success screen and logs and tracks the auto-enroll success event.
 * The login button sends ResponseStatus.Continue to the view model, and the learn-more action goes
 * to the caller.
 */
package totp.ui

import analytics.PasswordResetEvent
import analytics.PasswordResetLogEvent
import analytics.trackEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.logging2.AppLogger
import app.session.ResponseStatus
import app.totp.TotpEnrollmentViewModel

internal class InfoButtonContent(
  private val appLogger: AppLogger,
  private val viewModel: TotpEnrollmentViewModel
) {

  @Composable
  fun Content(onInfoPressed: () -> Unit) {
    // Keyed on Unit, so the events fire once each time this enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
      appLogger.logEvent(PasswordResetLogEvent.PASSWORD_RESET_MFA_AUTO_ENROLL_SUCCESS.key, null)
      trackEvent(
        PasswordResetEvent.PASSWORD_RESET_SECTION.key,
        PasswordResetEvent.PASSWORD_RESET_MFA_AUTO_ENROLL_SUCCESS.key,
        ""
      )
    }

    TotpAndMFAEnrollSuccessScreen(
      onLoginButtonClicked = { openInfo(viewModel) },
      onLearnMFAPressed = onInfoPressed
    )
  }

  private fun openInfo(viewModel: TotpEnrollmentViewModel) {
    viewModel.onResponse(
      ResponseStatus.Continue
    )
  }
}
