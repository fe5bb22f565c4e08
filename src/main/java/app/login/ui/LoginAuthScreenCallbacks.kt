package app.login.ui

import androidx.compose.runtime.Composable
import app.session.ResponseStatus

/**
 * Composable screens supplied for each authentication step of the login flow.
 */
data class LoginAuthScreenCallbacks(
    val twoFaScreen: @Composable (popToPrevious: () -> Unit, onCancel: () -> Unit, onStepUpComplete: suspend (ResponseStatus) -> Unit) -> Unit,
    val svipScreen: @Composable (onBack: () -> Unit, onCancel: () -> Unit, onStepUpComplete: suspend (ResponseStatus) -> Unit) -> Unit,
    val totpScreen: @Composable (onBack: () -> Unit, onCancel: () -> Unit, onStepUpComplete: suspend (ResponseStatus) -> Unit) -> Unit,
    val veldeNorScreen: @Composable (flowId: String, isScaFlow: Boolean, onAuthenticationComplete: () -> Unit) -> Unit,
)
