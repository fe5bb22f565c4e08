/*
 * Declares the contract for a two-factor view model. It exposes the UI step, the chosen and
 * available phones, the error code and the delivery channel as read-only StateFlows. Commands
 * drive the flow: starting it, picking and confirming a number, sending, resending and verifying
 * codes, switching channel and handling errors.
 */
package app.twofa

import app.twofa.challenge.TwoFASource
import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.ViewModel
import analytics.SecurityCodeError
import app.auth.headers.AvailablePhoneNumber
import app.session.ResponseStatus

abstract class TwoFAViewModel : ViewModel() {
    /**
     * A StateFlow always holds a current value, so a new collector gets the latest state at once.
     */
    abstract val uiStateFlow: StateFlow<TwoFAUiState>
    abstract val selectedPhoneFlow: StateFlow<AvailablePhoneNumber>
    abstract val errorCodeFlow: StateFlow<SecurityCodeError>
    abstract val availablePhonesFlow: StateFlow<List<AvailablePhoneNumber>>
    abstract val codeSentSubTypeFlow: StateFlow<AttemptType>
    abstract fun startTwoFA(twoFASource: TwoFASource)
    abstract fun onChangePhoneNumber()
    abstract fun requestPhoneNumbers()
    abstract fun onNumberConfirmed()
    abstract fun onZalvitorStatusReceived(status: ResponseStatus)
    abstract fun onBackPressed()
    /**
     * Sending, verifying and voice requests each take the TwoFASource and the isFromNur flag, so
     * callers must pass the same context through every step.
     */
    abstract fun sendOtpRequest(otpRequestInfo: OTPRequestInfo, isFromNur: Boolean, twoFASource: TwoFASource)
    abstract fun verifyOtpCode(enteredCode: String, checkBoxValue: Boolean, isFromNur: Boolean, twoFASource: TwoFASource)
    abstract fun requestVoiceOtp(otpRequestInfo: OTPVoiceRequestInfo, isFromNur: Boolean, twoFASource: TwoFASource)
    abstract fun selectPhoneNumber(selectedPhone: String)
    abstract fun resendOtp()
    abstract fun changeDeliveryType(subtype: AttemptType)
    abstract fun handleErrorCode(code: SecurityCodeError)
    abstract fun clearError()
}
