/*
 * Declares the enrollment screen contract. The screen observes uiState and passes responses,
 * errors and user actions through the callbacks, and each subclass decides how every callback
 * changes TotpEnrollmentState.
 */
package app.totp

import androidx.lifecycle.ViewModel
import app.biometric.enroll.AuthErrorCode
import app.session.ResponseStatus
import kotlinx.coroutines.flow.StateFlow

abstract class TotpEnrollmentViewModel : ViewModel() {
    abstract val uiState: StateFlow<TotpEnrollmentState>
    abstract fun onResponse(status: ResponseStatus)
    abstract fun onCancel()
    abstract fun onError(errorType: AuthErrorCode)
    abstract fun onBack()
    abstract fun onRetry()
    abstract fun onActionSelected(actionType: String)
    abstract fun onAction(actionType: String)
    abstract fun onConfirm()
}
