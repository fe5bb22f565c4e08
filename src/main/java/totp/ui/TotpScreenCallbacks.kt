/*
 * Holds the composable slots for the two-factor, TOTP and code-entry screens. Only codeEntryScreen
 * has a default, which renders TotpEnrollmentCodeEntryScreen with the same three callbacks in the
 * same order.
 */
package totp.ui

import androidx.compose.runtime.Composable
import app.session.ResponseStatus

data class TotpScreenCallbacks(
  val twoFaScreen: @Composable (onBackClick: () -> Unit, onCodeValidated: () -> Unit, sendCode: suspend (ctx: ResponseStatus) -> Unit) -> Unit,
  val totpScreen: @Composable (onBackClick: () -> Unit, onRegisterClick: () -> Unit, sendCode: suspend (ctx: ResponseStatus) -> Unit) -> Unit,
  val codeEntryScreen: @Composable (onBackClick: () -> Unit, onCodeValidated: () -> Unit, onCodeError: () -> Unit) -> Unit =
    { onBack, onCodeValidated, onCodeError ->
      TotpEnrollmentCodeEntryScreen(
        onBack,
        onCodeValidated,
        onCodeError
      )
    },
)
