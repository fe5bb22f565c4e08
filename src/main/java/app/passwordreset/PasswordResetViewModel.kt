/*
 * Declares the contract a password reset screen drives: the screen observes `uiState` as a
 * `StateFlow` and calls these handlers for field validation, identity submission, password entry,
 * automatic login, retry and back navigation.
 */
package app.passwordreset

import androidx.lifecycle.ViewModel
import app.session.ResponseStatus
import kotlinx.coroutines.flow.StateFlow

abstract class PasswordResetViewModel: ViewModel() {
    abstract val uiState: StateFlow<PasswordResetState>
    abstract fun onAction(action: FieldValidation)
    abstract fun onNext()
    abstract fun autoLogin(password: String)
    abstract fun resetPassword(password: String)
    abstract fun updateName(firstName: String, lastName: String)
    abstract fun updateDob(dob: String)
    abstract fun submitRequest(submitRequest: SubmitRequest)
    abstract fun submitPasswords(password: String, password2: String)
    abstract fun handleAutoLogin(zalviTorStatus: ResponseStatus)
    abstract fun onRetry()
    abstract fun onBack()
}
