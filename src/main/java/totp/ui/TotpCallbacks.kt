package totp.ui

import app.session.ResponseStatus

/**
 * Callbacks invoked by the TOTP screen.
 */
data class TotpCallbacks(
    val onEnrollmentComplete: suspend (ResponseStatus) -> Unit,
    val onCallClicked :(() -> Unit)?,
    val onClose: () -> Unit,
)
