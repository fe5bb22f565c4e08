/*
 * Abstract contract for the login-creation screen's view model: an implementation publishes a
 * single NURStateFlow through uiState and exposes actions for field edits, mask toggles,
 * submission, learn-more display, login, attribute lookup and account creation. The UI reads state
 * only from the flow and changes it only through these methods.
 */
package app.enrollment.login

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import java.util.HashMap

abstract class NurViewModel : ViewModel() {
    /**
     * The type is a read-only StateFlow, so observers can collect state but cannot assign it.
     */
    abstract val uiState: StateFlow<NURStateFlow>

    abstract fun startLoginCreation()

    // Login API parameters
    abstract fun login(loginRequest: LoginRequest, isFromPWR: Boolean)

    // Home API parameters
    abstract fun getAttributes(nurMap: HashMap<String, String>, isFromPWR: Boolean)

    abstract fun createLogin(loginRequest: LoginRequest)

    // Validations
    abstract fun onUsernameChanged(value: String, isValid: Boolean)
    abstract fun onPasswordChanged(value: String, isValid: Boolean)
    abstract fun onPassword2Changed(value: String, isValid: Boolean)
    abstract fun setSubmitted(isTriggered: Boolean)

    // Enabling learn more details
    abstract fun setShowLearnMfa(show: Boolean)

    // UI Operations and Navigation

    abstract fun dismissError()
    abstract fun onAuthenticated()


    // Password mask toggles
    abstract fun togglePassword2Mask()


    abstract fun togglePasswordMask()


}
