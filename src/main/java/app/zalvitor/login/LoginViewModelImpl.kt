package app.zalvitor.login

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.session.ResponseStatus
import app.session.toResponseStatus
import app.trusteddevice.PridaniaAuthRepository
import com.solberia.pridania.domain.model.EnrollmentRequest
import com.solberia.pridania.domain.model.PasswordRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The login form's view model: the username and password go to the sign-in service, whose
 * answer becomes the flow's ResponseStatus (a completed login) or the form's error.
 */
class LoginViewModelImpl(
    private val useCases: PridaniaAuthRepository,
    private val autoBio: Boolean = true,
    private val resetCookies: () -> Unit,
    initialStateProvider: () -> LoginState,
) : LoginViewModel() {

    private val state = MutableStateFlow(initialStateProvider())
    override val stateFlow: StateFlow<LoginState> = state

    override fun login(loginRequest: LoginRequest, isRememberMeChecked: Boolean, context: Context) {
        state.value = LoginState.Loading
        viewModelScope.launch {
            val status = try {
                useCases.enrollDeviceRequest(EnrollmentRequest(loginRequest.username, loginRequest.password)).runSuspend()
            } catch (e: Exception) {
                null
            }
            setLoginStatus(status?.toResponseStatus() ?: ResponseStatus.LoginError)
        }
    }

    override fun submitTid(tid: String) {
        state.value = LoginState.PendingPush(tid)
    }

    /** After a challenge: the session login is asked again and its answer handled as the login's. */
    override suspend fun getSessionLogin(nudgeTOTPEnroll: Boolean) {
        state.value = LoginState.Loading
        val status = try {
            useCases.loginWithPassword(PasswordRequest(), null, null).runSuspend()
        } catch (e: Exception) {
            null
        }
        setLoginStatus(status?.toResponseStatus() ?: ResponseStatus.LoginError)
    }

    override fun clearSession() = resetCookies()

    override fun showLoginError(showError: Boolean) {
        state.value = LoginState.LoginForm(showError)
    }

    override fun setZalviTorStatus(zalviTorStatus: ResponseStatus) {
        state.value = LoginState.Success(zalviTorStatus)
    }

    override fun handleZalviTorStatus(zalvitorStatus: ResponseStatus) = setLoginStatus(zalvitorStatus)

    override fun refreshStatus() {
        state.value = LoginState.LoginForm(false)
    }

    /**
     * A completed login, or one that the service follows with a challenge, goes on with its
     * response; any other answer shows the form's error.
     */
    override fun setLoginStatus(loginStatus: ResponseStatus) {
        if (loginStatus == ResponseStatus.LoginSuccess || loginStatus == ResponseStatus.LoginOtp ||
            loginStatus == ResponseStatus.LoginSvip || loginStatus is ResponseStatus.TotpLogin
        ) setZalviTorStatus(loginStatus) else showLoginError(true)
    }

    override fun resetLoginState() {
        state.value = if (autoBio) LoginState.Initial else LoginState.LoginForm(false)
    }

    override fun showEnrollConfirm() {
        state.value = LoginState.Completed
    }
}
