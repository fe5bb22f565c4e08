/*
 * Shows the success screen after a password reset, reports auto-enroll success on entry, and
 * routes Login taps to goToLoginFlow(false).
 */
package passwordreset.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.logging2.AppLogger

@Composable
fun PasswordResetSuccessContent(
    logger: AppLogger,
    callbacks: AuthFlowCallbacks,
    onInfoPressed: () -> Unit,
) {
    // Keyed on Unit, so recomposition does not repeat the reporting.
    LaunchedEffect(Unit) { AutoEnrollSuccessEffect(logger) }

    PasswordResetAndMFAEnrollSuccessScreen(
        onLogin = { callbacks.goToLoginFlow(false) },
        onInfoPressed = onInfoPressed,
    )
}
