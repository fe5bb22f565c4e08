package totp.ui

import androidx.compose.runtime.Composable
import app.session.AuthResponse2

data class TotpScreenCallbacks(
  val twoFaScreen: @Composable (onBackClick: () -> Unit, onCodeValidated: () -> Unit, sendCode: suspend (ctx: AuthResponse2) -> Unit) -> Unit,
  val totpScreen: @Composable (onBackClick: () -> Unit, onRegisterClick: () -> Unit, sendCode: suspend (ctx: AuthResponse2) -> Unit) -> Unit,
  val codeEntryScreen: @Composable (onBackClick: () -> Unit, onCodeValidated: () -> Unit, onCodeError: () -> Unit) -> Unit =
    { onBack, onCodeValidated, onCodeError ->
      TotpEnrollmentCodeEntryScreen(
        onBack,
        onCodeValidated,
        onCodeError
      )
    },
)
