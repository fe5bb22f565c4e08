package passwordreset.ui

import androidx.compose.runtime.Composable
import app.session.AuthResponse2

/**
 * The first three screens (the two-factor, SVIP and TOTP challenges) get a suspend AuthResponse2
 * handler; nurContent gets a plain third callback.
 */
data class AuthFlowCallbacks(
    val navigationContent: @Composable (() -> Unit, () -> Unit, suspend (AuthResponse2) -> Unit) -> Unit,
    val mfaContent: @Composable (() -> Unit, () -> Unit, suspend (AuthResponse2) -> Unit) -> Unit,
    val stepUpContent: @Composable (() -> Unit, () -> Unit, suspend (AuthResponse2) -> Unit) -> Unit,
    val nurContent: @Composable (() -> Unit, () -> Unit, () -> Unit) -> Unit,
    val goToLoginFlow: (Boolean) -> Unit,
)
