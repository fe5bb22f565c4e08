/*
 * Suspends on a session login request, forwarding the password-visibility flag.
 */
package app.login.ui

import androidx.compose.runtime.MutableState
import app.zalvitor.login.LoginViewModel

/**
 * 以密码框当前的可见状态调用 [LoginViewModel.getSessionLogin]。
 */
internal suspend fun LoadingStateEffect(
    viewModel: LoginViewModel,
    passwordVisible: MutableState<Boolean>,
) {
    // The state is read once, at call time.
    viewModel.getSessionLogin(nudgeTOTPEnroll = passwordVisible.value)
}
