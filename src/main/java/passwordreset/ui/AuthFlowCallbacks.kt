package passwordreset.ui

import androidx.compose.runtime.Composable
import app.session.AuthResponse2

/**
 * The first three screens get a suspend AuthResponse2 handler; nurScreen gets a plain third
 * callback.
 */
data class AuthFlowCallbacks(
    val twoFaScreen: @Composable (() -> Unit, () -> Unit, suspend (AuthResponse2) -> Unit) -> Unit,
    val svipScreen: @Composable (() -> Unit, () -> Unit, suspend (AuthResponse2) -> Unit) -> Unit,
    val totpScreen: @Composable (() -> Unit, () -> Unit, suspend (AuthResponse2) -> Unit) -> Unit,
    val nurScreen: @Composable (() -> Unit, () -> Unit, () -> Unit) -> Unit,
    val goToLoginFlow: (Boolean) -> Unit,
)
