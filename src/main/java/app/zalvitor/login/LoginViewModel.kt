/*
 * Declares the abstract login view-model contract: implementations publish LoginState through
 * stateFlow, and screens call the login, session and status methods to move it along.
 */
package app.zalvitor.login

import android.content.Context
import androidx.lifecycle.ViewModel
import app.session.ResponseStatus
import kotlinx.coroutines.flow.StateFlow

/**
 * Screens observe stateFlow and drive the login flow through these calls; LoginViewModelFactory
 * supplies LoginViewModelImpl when this type is requested.
 */
abstract class LoginViewModel : ViewModel() {
    abstract val stateFlow: StateFlow<LoginState>

    abstract fun login(
        loginRequest: LoginRequest,
        isRememberMeChecked: Boolean,
        context: Context
    )

    abstract fun submitTid(tid: String)

    /**
     * Suspending, so callers must invoke it from a coroutine; nudgeTOTPEnroll defaults to false.
     */
    abstract suspend fun getSessionLogin(nudgeTOTPEnroll: Boolean = false)

    abstract fun clearSession()

    abstract fun showLoginError(showError: Boolean)

    abstract fun setZalviTorStatus(zalviTorStatus: ResponseStatus)

    abstract fun handleZalviTorStatus(zalvitorStatus: ResponseStatus)

    abstract fun refreshStatus()

    abstract fun setLoginStatus(loginStatus: ResponseStatus)

    abstract fun resetLoginState()

    abstract fun showEnrollConfirm()
}
