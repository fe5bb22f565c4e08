/*
 * Binds fixed arguments to two shared composable screens: the two-factor challenge screen with the
 * HRT source, and the TOTP screen in the enrollment flow. Each lambda takes the pop-up callback,
 * the optional action and the suspend completion, in that order.
 */
package totp.ui

import androidx.compose.runtime.Composable
import app.session.ResponseStatus
import app.totp.AuthFlowType
import app.twofa.challenge.TwoFAScreen
import app.twofa.challenge.TwoFASource

/**
 * The action parameter is nullable, so these lambdas can also fill the non-nullable action slots
 * of TotpScreenContent, because a function parameter accepts a wider type.
 */
internal object TotpScreenSingletons {
    /** Two-factor screen opened with the HRT source. */
    val hrtTwoFaScreen: @Composable (() -> Unit, (() -> Unit)?, suspend (ResponseStatus) -> Unit) -> Unit =
            { popUpToPrevious, onAction, onMFAComplete ->
                TwoFAScreen(
                        source = TwoFASource.HRT,
                        popToPrevious = popUpToPrevious,
                        onCancel = onAction,
                        onStepUpComplete = onMFAComplete)
            }
    /** TOTP screen in the enrollment flow. */
    val enrollmentTotpScreen: @Composable (() -> Unit, (() -> Unit)?, suspend (ResponseStatus) -> Unit) -> Unit =
            { popUpToPrevious, onAction, onMFAComplete ->
                TotpScreen(
                        authFlowType = AuthFlowType.Enrollment,
                        popUpToPrevious = popUpToPrevious,
                        onMFAComplete = onMFAComplete)
            }
}
