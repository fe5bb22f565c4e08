/*
 * Renders a full-width continue button whose click calls onNext on the password reset view model.
 */
package passwordreset.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.passwordreset.PasswordResetViewModel
import com.solberia.zalvitor.R
import ui.button.ApexButton

@Composable
fun NextButtonContent(viewModel: PasswordResetViewModel) {
    // The continue string resource is passed twice, as the first and third ApexButton arguments.
    ApexButton(stringResource(R.string.ft_pwr_continue_button), { viewModel.onNext() }, stringResource(R.string.ft_pwr_continue_button), Modifier.fillMaxWidth())
}
