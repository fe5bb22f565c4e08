package totp.ui

import app.session.AuthResponse2

/**
 * Callbacks invoked by the TOTP screen.
 */
data class TotpCallbacks(
    val onEnrollmentComplete: suspend (AuthResponse2) -> Unit,
    val onCallClicked :(() -> Unit)?,
    val onClose: () -> Unit,
)
