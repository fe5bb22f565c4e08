/*
 * Declares an abstract ViewModel for code verification, with commands to submit, resend and
 * dismiss errors, and LiveData streams for loading, SubmitState and SecurityCodeError events.
 */
package assistant.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import analytics.SecurityCodeError

abstract class VerificationViewModel : ViewModel() {
    abstract fun dismissError()
    abstract fun observeIsLoading(): LiveData<Boolean>
    abstract fun observeState(): LiveData<SubmitState>
    abstract fun observeUiEvents(): LiveData<SecurityCodeError>
    abstract fun resendCode()
    abstract fun submitCode(enteredCode: String)
    /**
     * Takes two separately entered codes in one call.
     */
    abstract fun submitCodes(enteredCode1: String, enteredCode2: String)
}
