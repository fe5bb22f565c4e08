package passwordreset.ui

import androidx.compose.runtime.Composable
import app.passwordreset.PasswordResetViewModel

@Composable
fun NextButtonContent(viewModel: PasswordResetViewModel) {
    viewModel.onNext()
}
