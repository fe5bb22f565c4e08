/*
 * Draws nothing; it only sends system back presses to the view model's onBack while composed.
 */
package totp.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import app.totp.TotpEnrollmentViewModel

internal class ScreenBodyContent(private val viewModel: TotpEnrollmentViewModel) {
  @Composable
  fun Content() {
    BackHandler { viewModel.onBack() }
  }
}
