package app.enrollment.login

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import java.util.HashMap

/**
 * Contract for the enrollment login screen; the view reads uiState and reports events through
 * these methods.
 */
abstract class NurViewModel : ViewModel() {
    /**
     * Each emission is an immutable snapshot; updates must copy NURStateFlow, since its fields are
     * vals.
     */
    abstract val uiState: StateFlow<NURStateFlow>

    abstract fun clearErrors()

    // Login API parameters
    abstract fun home(loginRequest: LoginRequest, isFromPWR: Boolean)

    // Home API parameters
    abstract fun login(nurMap: HashMap<String, String>, isFromPWR: Boolean)

    abstract fun submitLoginRequest(loginRequest: LoginRequest)

    // Validations
    abstract fun validateSecurityCode(value: String, isValid: Boolean)
    abstract fun validateSecurityCode2(value: String, isValid: Boolean)
    abstract fun validatePassword(value: String, isValid: Boolean)
    abstract fun setValidationTriggered(isTriggered: Boolean)

    // Enabling learn more details
    abstract fun setShowLearnMfa(show: Boolean)

    // UI Operations and Navigation

    abstract  fun clearUIState()
    abstract fun reset()


    // "Learn More" click
    abstract fun onLearnMoreClicked()


    // Retry enrollment after error
    abstract fun onRetryEnroll()


}
