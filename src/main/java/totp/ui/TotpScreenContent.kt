package totp.ui

import androidx.compose.runtime.Composable
import app.session.ResponseStatus
import app.totp.TotpEffect

/**
 * twoFaScreen and totpScreen take pop-up, optional action and suspend completion in that order,
 * matching the lambdas in TotpScreenSingletons.
 */
class TotpScreenContent(
    val uiModel: TotpEffect,
    val enrollCodeValue: String,
    val keyCopiedValue: Boolean,
    private val enrolled: Boolean,
    private val action: String,
    val zalvitor2FaEnrollScreen: @Composable () -> Unit,
    val twoFaScreen: @Composable (() -> Unit, () -> Unit, suspend (ResponseStatus) -> Unit) -> Unit,
    val totpScreen: @Composable (() -> Unit, () -> Unit, suspend (ResponseStatus) -> Unit) -> Unit,
    val codeEntryScreen: @Composable (() -> Unit, () -> Unit, () -> Unit) -> Unit
)
