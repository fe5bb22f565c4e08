package app.login.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.session.ResponseStatus
import app.zalvitor.login.LoginRequest
import app.zalvitor.login.LoginState
import app.zalvitor.login.LoginViewModel
import com.solberia.zalvitor.R
import kotlinx.coroutines.launch

/**
 * The login form: username, password and the log-in button. A completed login hands its response
 * to onFlowComplete; a refused one shows the error under the fields.
 */
@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    stateHolder: LoginFieldState,
    onFlowComplete: suspend (ResponseStatus) -> Unit,
    closeFlowCallback: (() -> Unit)?,
    closeInstanceCallback: () -> Unit,
    navigateToPwr: () -> Unit,
    navigateToPush: (String) -> Unit,
    navigateToRegistration: () -> Unit,
    render: LoginCustomizations,
    callbacks: LoginAuthScreenCallbacks,
) {
    val context = LocalContext.current
    val uiModel by viewModel.stateFlow.collectAsState()
    val isInputEmpty = stateHolder.usernameValue.value.isBlank() || stateHolder.passwordValue.value.isBlank()
    val status = (uiModel as? LoginState.Success)?.zalvitorStatus
    LaunchedEffect(uiModel) {
        if (status == ResponseStatus.LoginSuccess) onFlowComplete(status)
        (uiModel as? LoginState.PendingPush)?.let { navigateToPush(it.tid) }
    }
    // The challenges the service asks for after the password run in place of the form.
    val back = { viewModel.refreshStatus() }
    // The session login outlives the challenge screen, which leaves as soon as the form is loading.
    val scope = rememberCoroutineScope()
    val onChallengeMet: suspend (ResponseStatus) -> Unit = { scope.launch { LoadingStateEffect(viewModel, stateHolder.isMasked) } }
    when (status) {
        ResponseStatus.LoginOtp -> return callbacks.twoFaScreen(back, closeInstanceCallback, onChallengeMet)
        ResponseStatus.LoginSvip -> return callbacks.svipScreen(back, closeInstanceCallback, onChallengeMet)
        is ResponseStatus.TotpLogin -> return callbacks.totpScreen(back, closeInstanceCallback, onChallengeMet)
        else -> Unit
    }
    Column {
        OutlinedTextField(
            value = stateHolder.usernameValue.value,
            onValueChange = { stateHolder.usernameValue.value = it },
            label = { Text(stringResource(R.string.login_username)) },
        )
        OutlinedTextField(
            value = stateHolder.passwordValue.value,
            onValueChange = { stateHolder.passwordValue.value = it },
            label = { Text(stringResource(R.string.login_password)) },
            visualTransformation = PasswordVisualTransformation(),
        )
        if ((uiModel as? LoginState.LoginForm)?.showError == true) {
            Text(stringResource(R.string.login_error_username_or_password))
        }
        Row(
            content = loginBottomBarContent {
                if (!isInputEmpty && uiModel != LoginState.Loading) viewModel.login(
                    LoginRequest(stateHolder.usernameValue.value, stateHolder.passwordValue.value),
                    stateHolder.checkBoxValue.value,
                    context,
                )
            },
        )
        TextButton(onClick = render.onLaunchCustomPWR ?: navigateToPwr) {
            Text(stringResource(R.string.login_forgot_password))
        }
    }
}
