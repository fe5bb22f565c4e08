package passwordreset.ui

import androidx.compose.runtime.Composable
import app.session.ResponseStatus

/**
 * The first three screens (the two-factor, SVIP and TOTP challenges) get a suspend ResponseStatus
 * handler; nurContent gets a plain third callback.
 */
data class AuthFlowCallbacks(
    val navigationContent: @Composable (() -> Unit, () -> Unit, suspend (ResponseStatus) -> Unit) -> Unit,
    val mfaContent: @Composable (() -> Unit, () -> Unit, suspend (ResponseStatus) -> Unit) -> Unit,
    val stepUpContent: @Composable (() -> Unit, () -> Unit, suspend (ResponseStatus) -> Unit) -> Unit,
    val nurContent: @Composable (() -> Unit, () -> Unit, () -> Unit) -> Unit,
    val goToLoginFlow: (Boolean) -> Unit,
)
