/*
 * Requests a one-time code by voice call for the given phone number and language, then updates
 * otpState and the UI from the reply. The call runs on the IO dispatcher, with errors folded into
 * a Result. A failure either hands off to rep authentication or shows a blocked error, and only
 * status 1200 counts as sent; every other code, null included, shows UNKNOWN_ERROR with RETRY.
 */
package app.twofa

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import analytics.SecurityCodeError
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.RecoveryAction
import app.auth.headers.ChallengeHeaders
import app.twofa.challenge.TwoFASource
import com.solberia.pridania.domain.model.OTPVoiceRequest
import kotlinx.coroutines.flow.update

class VoiceOtpRequestAction(
    private val info: OTPVoiceRequestInfo,
    private val viewModel: TwoFaViewModel,
    private val repAuthenticate: Boolean,
    private val source: TwoFASource,
) {
    /**
     * Invokes the action to send a voice OTP request.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val request = OTPVoiceRequest(null, info.phoneNumber.phoneNumber, info.language)
        // The session id comes from bapDataProvider and is cast outside the try, so a non-String
        // value throws from invoke instead of becoming a failure Result.
        val sessionId = viewModel.bapDataProvider() as String
        val result =
            withContext(viewModel.ioDispatcher) {
                try {
                    // Challenge headers are added only when the source is PWR and
                    // idVerificationToggle returns true.
                    val response =
                        if (source == TwoFASource.PWR &&
                            viewModel.idVerificationToggle()
                        ) {
                            viewModel.useCases.sendOtpVoiceRequest(
                                request,
                                null,
                                sessionId,
                                ChallengeHeaders.defaultHeaders,
                            ).runSuspend()
                        } else {
                            viewModel.useCases.sendOtpVoiceRequest(
                                request,
                                null,
                                sessionId,
                            ).runSuspend()
                        }
                    Result.success(response)
                } catch (t: Throwable) {
                    Result.failure(t)
                }
            }

        if (result.isFailure) {
            if (repAuthenticate) {
                viewModel.invokeRepAuthenticate()
            } else {
                viewModel.invokeUpdateUiModel(TwoFAUiState.Error(AuthErrorCode.OTP_BLOCKED, RecoveryAction.CALL_FIDELITY))
            }
        } else {
            val response = result.getOrThrow()
            when (response.responseBaseInfo?.status?.code) {
                1200 -> {
                    // A successful send clears any earlier incorrect, expired or blocked errorCode
                    // before CodeSent is shown, with the trusted-device flag read from the view
                    // model rather than from a field.
                    viewModel.mutableState.update {
                        it.copy(otpState = it.otpState.copy(errorCode = SecurityCodeError.NOERRORCODE))
                    }
                    viewModel.invokeUpdateUiModel(TwoFAUiState.CodeSent(viewModel.invokeIsTrustedDeviceEnabled()))
                }
                else -> {
                    viewModel.invokeUpdateUiModel(TwoFAUiState.Error(AuthErrorCode.UNKNOWN_ERROR, RecoveryAction.RETRY))
                }
            }
        }
    }
}
