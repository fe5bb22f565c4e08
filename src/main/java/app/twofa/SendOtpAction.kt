/*
 * Sends a one-time code to the chosen phone number and turns the outcome into view-model state.
 * The request is built and the device id read first. The call then goes through SendOtpCall on the
 * view model's IO dispatcher. Its Result is folded so that the server status code picks which OTP
 * state and UI state are published. A thrown failure either starts re-authentication or shows the
 * blocked-OTP error, depending on authenticateOnFailure.
 */
package app.twofa

import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.RecoveryAction
import app.auth.headers.AvailablePhoneNumber
import app.twofa.challenge.TwoFASource
import analytics.ZalviTorError
import analytics.SecurityCodeError
import com.solberia.pridania.domain.model.OTPSMSRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class SendOtpAction(
    private val selectedPhone: AvailablePhoneNumber,
    private val viewModel: TwoFaViewModel,
    private val authenticateOnFailure: Boolean,
    private val source: TwoFASource
) {
    suspend operator fun invoke(_scope: CoroutineScope) {
        val sendOtpRequest =
            OTPSMSRequest(phone = selectedPhone.phoneNumber)
        val deviceId = viewModel.bapDataProvider()
        // SendOtpCall returns a Result rather than throwing, so the fold below handles both the
        // server reply and any exception raised during the call.
        withContext(viewModel.ioDispatcher) {
            SendOtpCall(
                    source,
                    viewModel,
                    sendOtpRequest,
                    deviceId
)(this)
        }.fold(
            onSuccess = { response ->
                // Status codes returned by the OTP send call
                when (response.responseBaseInfo?.status?.code) {
                    // For 1200 the OTP state is set to no error with the SMS sub-type, then the
                    // code-sent screen is shown with the trusted-device flag.
                    1200 -> {
                        viewModel.invokeUpdateOtpState(
                            OTPState(
                                errorCode = SecurityCodeError.NOERRORCODE,
                                codeSentSubType =
                                    AttemptType.resolveSubType(
                                        AttemptType.SMS
                                    )
                            )
                        )
                        viewModel.invokeUpdateUiModel(
                            TwoFAUiState.CodeSent(
                                viewModel.invokeIsTrustedDeviceEnabled()
                            )
                        )
                    }
                    // With the voice toggle on, 1224 is tracked and recorded as CARRIEROUT while
                    // the code-sent screen is still shown. With the toggle off, it is reported as
                    // the generic OTP send error.
                    1224 -> {
                        if (viewModel.isVoiceToggleOn) {
                            viewModel.measurement.trackError(
                                SecurityCodeError.TWO_FA_VOICE_SEC.code,
                                SecurityCodeError.VOICE_CARRIER_DOWN_ERROR.code
                            )
                            // Only errorCode is changed, by copying the current state, so the
                            // existing codeSentSubType is kept. The 1200 and 1231 branches instead
                            // pass a fresh OTPState.
                            viewModel.mutableState.update {
                                it.copy(
                                    otpState = it.otpState.copy(errorCode = SecurityCodeError.CARRIEROUT)
                                )
                            }
                            viewModel.invokeUpdateUiModel(
                                TwoFAUiState.CodeSent(
                                    viewModel.invokeIsTrustedDeviceEnabled()
                                )
                            )
                        } else {
                            viewModel.invokeReportError(
                                response,
                                ZalviTorError.OTP_SEND_ERROR.code
                            )
                        }
                    }
                    // 1231 counts as a sent code with the VOIP sub-type only when the VOIP toggle
                    // is on; otherwise it is reported as an OTP send error.
                    1231 -> {
                        if (viewModel.isVoipToggleOn) {
                            viewModel.invokeUpdateOtpState(
                                OTPState(
                                    errorCode = SecurityCodeError.NOERRORCODE,
                                    codeSentSubType =
                                        AttemptType.resolveSubType(
                                            AttemptType.VOIP
                                        )
                                )
                            )
                            viewModel.invokeUpdateUiModel(
                                TwoFAUiState.CodeSent(
                                    viewModel.invokeIsTrustedDeviceEnabled()
                                )
                            )
                        } else {
                            viewModel.invokeReportError(
                                response,
                                ZalviTorError.OTP_SEND_ERROR.code
                            )
                        }
                    }
                    // 1491 shows the blocked-OTP error with the call recovery action, the same
                    // screen the failure path shows when authenticateOnFailure is false.
                    1491 -> {
                        viewModel.invokeUpdateUiModel(
                            TwoFAUiState.Error(
                                AuthErrorCode.OTP_BLOCKED,
                                RecoveryAction.CALL_FIDELITY
                            )
                        )
                    }
                    else -> {
                        // Any other code is reported as an OTP send error, including a missing
                        // status, which the safe-call chain turns into null.
                        viewModel.invokeReportError(response, ZalviTorError.OTP_SEND_ERROR.code)
                    }
                }
            },
            onFailure = {
                if (authenticateOnFailure) {
                    // When authenticateOnFailure is set, a thrown failure hands off to
                    // re-authentication instead of showing an error.
                    viewModel.invokeRepAuthenticate()
                } else {
                    viewModel.invokeUpdateUiModel(
                        TwoFAUiState.Error(
                            AuthErrorCode.OTP_BLOCKED,
                            RecoveryAction.CALL_FIDELITY
                        )
                    )
                }
            }
        )
    }
}
