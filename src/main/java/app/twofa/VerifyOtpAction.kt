/*
 * Validates an entered one-time code for a session and turns the reply into otpState and UI
 * updates on the view model. The call runs on the IO dispatcher, and any thrown error is folded
 * into a Result. A failure goes to rep authentication or a blocked error. A reply is routed by
 * status code, with errorCode written before the UI update that reads it. Every path ends with
 * invokeSendPasswordRequest.
 */
package app.twofa

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import analytics.ZalviTorError
import analytics.ZalviTorException
import analytics.LoginAnalyticsEvent
import analytics.LoginErrorEvent
import analytics.LoginErrorType
import analytics.SecurityCodeError
import analytics.TwoFaAnalytics
import analytics.trackEvent
import app.auth.headers.ChallengeHeaders
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.RecoveryAction
import app.session.ResponseStatusMapper
import app.twofa.challenge.TwoFASource
import com.solberia.pridania.domain.model.OTPValidateRequest
import kotlinx.coroutines.flow.update

/**
 * trustedDeviceOn decides whether a 1200 reply registers the device, and it is passed into each
 * CodeSent state; sessionId goes to validation unchanged.
 */
class VerifyOtpAction(
    private val otp: String,
    private val viewModel: TwoFaViewModel,
    private val repAuthenticate: Boolean,
    private val source: TwoFASource,
    private val sessionId: String,
    private val trustedDeviceOn: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val request = OTPValidateRequest(null, otp)
        val result =
            withContext(viewModel.ioDispatcher) {
                try {
                    // Challenge headers are added only when the source is PWR and
                    // idVerificationToggle returns true; otherwise the same request, null and
                    // sessionId are sent.
                    val response =
                        if (source == TwoFASource.PWR &&
                            viewModel.idVerificationToggle()
                        ) {
                            viewModel.useCases.validateOtpRequest(
                                request,
                                null,
                                sessionId,
                                ChallengeHeaders.defaultHeaders,
                            ).runSuspend()
                        } else {
                            viewModel.useCases.validateOtpRequest(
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
        // Every thrown error, whatever its cause, is measured and logged as OTP_BLOCKED.
        if (result.isFailure) {
            viewModel.measurement.trackEvent(
                TwoFaAnalytics.TWO_FA_SECTION.label,
                LoginErrorType.OTP_BLOCKED.key,
            )
            viewModel.analytics.logEvent(LoginErrorEvent.OTP_BLOCKED.key, null)

            // With repAuthenticate set, the rep flow takes over, and no exception or error state
            // is recorded here.
            if (repAuthenticate) {
                viewModel.invokeRepAuthenticate()
            } else {
                viewModel.analytics.recordException(
                    ZalviTorException(result.exceptionOrNull()),
                    mapOf("errorCode" to ZalviTorError.OTP_BLOCKED_ERROR.code, "logLevel" to "ERROR"),
                )
                viewModel.invokeUpdateUiModel(TwoFAUiState.Error(AuthErrorCode.OTP_BLOCKED, RecoveryAction.CALL_FIDELITY))
            }
        } else {
            val response = result.getOrThrow()
            // A missing responseBaseInfo or status gives a null code, which falls to else and is
            // reported as OTP_VERIFY_ERROR.
            when (response.responseBaseInfo?.status?.code) {
                1200 -> {
                    // With trusted device on, completion is left to device registration; otherwise
                    // the UI completes with the status mapped from the whole Result.
                    if (trustedDeviceOn) {
                        viewModel.invokeRegisterTrustedDevice()
                    } else {
                        viewModel.invokeUpdateUiModel(
                            TwoFAUiState.Completed(ResponseStatusMapper.toResponseStatus(result)),
                        )
                    }
                }

                1491 -> {
                    viewModel.mutableState.update {
                        it.copy(otpState = it.otpState.copy(errorCode = SecurityCodeError.BLOCKED))
                    }
                    // This is read after the update, so the state already holds BLOCKED; a
                    // rep-sent code gets OTP_REP_BLOCKED with RETRY, and any other gets the same
                    // error as the failure path.
                    val isRep = viewModel.mutableState.value.otpState.codeSentSubType == AttemptType.REP
                    viewModel.invokeUpdateUiModel(
                        TwoFAUiState.Error(
                            if (isRep) AuthErrorCode.OTP_REP_BLOCKED else AuthErrorCode.OTP_BLOCKED,
                            if (isRep) RecoveryAction.RETRY else RecoveryAction.CALL_FIDELITY,
                        ),
                    )
                }

                1400, 1428 -> {
                    // A rep-sent code is treated as a wrong entry and returns to CodeSent; any
                    // other sub type is reported as a verify error without touching otpState.
                    val isRep = viewModel.mutableState.value.otpState.codeSentSubType == AttemptType.REP
                    if (isRep) {
                        viewModel.mutableState.update {
                            it.copy(otpState = it.otpState.copy(errorCode = SecurityCodeError.INCORRECTCODE))
                        }
                        viewModel.invokeUpdateUiModel(TwoFAUiState.CodeSent(trustedDeviceOn))
                    } else {
                        viewModel.invokeReportError(result, ZalviTorError.OTP_VERIFY_ERROR.code)
                    }
                }

                1205 -> {
                    val message = response.responseBaseInfo?.status?.message
                    // The message is compared with the error labels: incorrect or expired sets the
                    // matching errorCode, any other message keeps the old one, and all three cases
                    // return to CodeSent.
                    if (message ==
                        SecurityCodeError.INCORRECTCODE.label
                    ) {
                        viewModel.mutableState.update {
                            it.copy(
                                otpState =
                                    it.otpState.copy(errorCode = SecurityCodeError.INCORRECTCODE),
                            )
                        }
                        // Only an incorrect rep-sent code is measured as a rep input error.
                        if (viewModel.mutableState.value.otpState.codeSentSubType ==
                            AttemptType.REP
                        ) {
                            viewModel.measurement.trackEvent(
                                LoginAnalyticsEvent.LOGIN_SECTION.key,
                                TwoFaAnalytics.TWO_FA_REP_ENTER_CODE_TO_VERIFY_INPUT_ERROR.label,
                            )
                        }
                    } else if (message ==
                        SecurityCodeError.EXPIREDCODE.label
                    ) {
                        viewModel.mutableState.update {
                            it.copy(otpState = it.otpState.copy(errorCode = SecurityCodeError.EXPIREDCODE))
                        }
                    }
                    viewModel.invokeUpdateUiModel(TwoFAUiState.CodeSent(trustedDeviceOn))
                }

                else -> {
                    viewModel.invokeReportError(result, ZalviTorError.OTP_VERIFY_ERROR.code)
                }
            }
        }
        // Runs after every outcome, including after invokeRepAuthenticate or invokeReportError.
        viewModel.invokeSendPasswordRequest()
    }
}
