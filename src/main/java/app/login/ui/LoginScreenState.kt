/*
 * Gives the login screen plain, read-only values for the form fields. Unlike LoginFieldState,
 * these values are not observable state. It also holds the caller's customizations and the
 * Composable slots drawn for each second-factor step. Nothing here checks that isInputEmpty
 * matches the username and password values.
 */
package app.login.ui

import androidx.compose.runtime.Composable
import app.zalvitor.login.LoginState
import app.session.ResponseStatus

/**
 * The 2FA, SVIP and TOTP slots share one signature: two plain callbacks and a suspending callback
 * that takes a ResponseStatus. The push slot instead takes an enrollment code that may be null, a
 * last-method flag and one rejection callback.
 */
class LoginScreenState(
    val uiModel: LoginState,
    val usernameValue: String,
    val passwordValue: String,
    val isMasked: Boolean,
    val isInputEmpty: Boolean,
    val checkBoxValue: Boolean,

    val loginCustomizations: LoginCustomizations,

    // 2FA screen
    val twoFaScreen: (@Composable (onRejected: () -> Unit,
                                   onAuthenticated: () -> Unit,
                                   onRejectedCB: suspend (ResponseStatus) -> Unit) -> Unit),

    // SVIP screen
    val svipScreen: (@Composable (onRejected: () -> Unit,
                                   onAuthenticated: () -> Unit,
                                   onRejectedCB: suspend (ResponseStatus) -> Unit) -> Unit),

    // TOTP screen
    val totpScreen: (@Composable (onRejected: () -> Unit,
                                   onAuthenticated: () -> Unit,
                                   onRejectedCB: suspend (ResponseStatus) -> Unit) -> Unit),

    // Push screen
    val veldeNorScreen: (@Composable (enrollmentCode: String?,
                                      isLast2FAMethod: Boolean,
                                      onRejected: () -> Unit) -> Unit)
)
