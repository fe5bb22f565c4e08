package totp.ui

import androidx.compose.runtime.Composable
import app.totp.TotpEnrollmentViewModel

internal class ScreenBodyContent(private val viewModel: TotpEnrollmentViewModel) {
  @Composable
  fun Content() {
    viewModel.onBack()
  }
}
