/*
 * Drives a security-code (TOTP) screen by holding a single TotpState in a StateFlow that the UI
 * reads. submitCode sends the entered code to one of two repository calls, chosen by the
 * AuthFlowType, on the IO dispatcher. It then maps the returned status to a TotpUiModel and an
 * errorCode, and logs unexpected outcomes to analytics. After a successful validation it can chain
 * into requestTrustedDevice, which makes a second call and reports its own success or error.
 * onLoad, onRetry and onCancel only rewrite the state and make no network call.
 */
package app.totp

import androidx.lifecycle.viewModelScope
import analytics.ZalviTorError
import analytics.IllegalFlowStateException
import analytics.SecurityCodeError
import app.auth.AppComponent
import app.biometric.enroll.AuthErrorCode
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.sensor.SensorDataUtils
import app.session.ResponseStatus
import app.session.ResponseStatusMapper
import app.trusteddevice.PridaniaAuthRepository
import com.solberia.pridania.domain.model.RequestBaseInfo
import com.solberia.pridania.domain.model.TOTPEnrollmentStatus
import com.solberia.pridania.domain.model.TOTPValidateRequest
import com.solberia.pridania.domain.model.TOTPValidationStatus
import com.solberia.pridania.domain.model.TrustedDeviceRequest
import com.solberia.pridania.domain.model.TrustedDeviceResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging2.AppLogger

/**
 * The repository, the sensor-data supplier and the dispatcher default to registry lookups and
 * Dispatchers.IO, but any of them can be passed in instead.
 */
class TotpViewModel(
    private val useCases: PridaniaAuthRepository =
        FeatureRegistry.get<PridaniaDomainStore>(nameOf(PridaniaDomainStore::class.java)).bridge,
    private val getBAPData: () -> String = { SensorDataUtils.getSensorData() },
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : TotpStateViewModel() {

    // Only this class writes the state; every change goes through update, which re-applies the
    // lambda if another writer changed the value in between.
    private val mutableState = MutableStateFlow(TotpState())
    override val state: StateFlow<TotpState> = mutableState.asStateFlow()
    // Resolved once, when the view model is constructed, through the same FeatureRegistry as the
    // default repository.
    private val analytics: AppLogger =
        FeatureRegistry.get<AppComponent>(nameOf(AppComponent::class.java)).core().analytics()

    // Called only after a successful validation when the caller asked for it, so the UI goes from
    // Idle straight to the trusted-device outcome.
    private fun requestTrustedDevice() {
        updateUiModel(TotpUiModel.Idle)
        viewModelScope.launch {
            val trustedDeviceWrapper = TrustedDeviceRequest(RequestBaseInfo())
            // Read before the switch to ioDispatcher, so it runs on viewModelScope's dispatcher,
            // unlike submitCode, which reads it inside the IO block.
            val bapData = getBAPData()
            // Run the request on the IO dispatcher.
            val response: TrustedDeviceResponse? = withContext(ioDispatcher) {
                // Any exception from the call becomes null here, so a thrown error and a null
                // response both take the USER_BLOCKED branch below.
                runCatching {
                    useCases.getTrustedDevice(trustedDeviceWrapper, bapData).runSuspend()
                }.getOrNull()
            }
            if (response == null) {
                updateUiModel(TotpUiModel.Error(AuthErrorCode.USER_BLOCKED))
            } else {
                // Only a status code of exactly 1200 counts as success; a missing status or any
                // other code gives UNAVAILABLE_MOBILE_APP_ERROR.
                val ok = response.status?.code == 1200
                if (ok) {
                    updateUiModel(
                        TotpUiModel.Success(
                            ResponseStatusMapper.toResponseStatus(response)
                        )
                    )
                } else {
                    updateUiModel(
                        TotpUiModel.Error(
                            AuthErrorCode.UNAVAILABLE_MOBILE_APP_ERROR,
                        )
                    )
                }
            }
        }
    }

    // copy leaves errorCode untouched, so an INCORRECTCODE set earlier survives through later
    // Idle, Success or Error models until onLoad or onRetry clears it.
    private fun updateUiModel(uiModel: TotpUiModel) {
        mutableState.update {
            it.copy(
                uiModel = uiModel
            )
        }
    }

    // Resets both fields, unlike updateUiModel, which changes only uiModel.
    override fun onLoad() {
        mutableState.update {
            it.copy(
                uiModel = TotpUiModel.Loading,
                errorCode = SecurityCodeError.NOERRORCODE
            )
        }
    }

    // Clears only the error flag and keeps whatever uiModel is current.
    override fun onRetry() {
        mutableState.update {
            it.copy(
                errorCode = SecurityCodeError.NOERRORCODE
            )
        }
    }

    // A cancel is reported as a Success carrying ResponseStatus.Cancelled, not as an Error.
    override fun onCancel() {
        updateUiModel(
            TotpUiModel.Success(
                responseMessage = ResponseStatus.Cancelled,
            )
        )
    }

    // Sets Idle synchronously before launching, so the UI leaves its prior model before the
    // network call starts.
    override fun submitCode(enteredCode: String, shouldRequestTrustedDevice: Boolean, codeEntryType: AuthFlowType) {
        updateUiModel(TotpUiModel.Idle)

        val request = TOTPValidateRequest(requestBaseInfo = RequestBaseInfo(), securityCode = enteredCode)
        viewModelScope.launch {
            val validation = withContext(ioDispatcher) {
                runCatching {
                    // Authentication and StepUp use validateTotp; every other AuthFlowType uses
                    // validateTotpRequest, and the two can return different status types handled
                    // below.
                    if (codeEntryType == AuthFlowType.Authentication || codeEntryType == AuthFlowType.StepUp) {
                        useCases.validateTotp(request, null, getBAPData()).runSuspend()
                    } else {
                        useCases.validateTotpRequest(request, null, getBAPData()).runSuspend()
                    }
                }
            }

            // A thrown exception from either call is always logged with TOTP_AUTH_ERROR, even in
            // an enrollment flow, and shown as SYSTEM_ERROR.
            if (validation.isFailure) {
                analytics.recordException(
                    IllegalFlowStateException(null, validation.exceptionOrNull()),
                    mapOf(
                        "errorCode" to ZalviTorError.TOTP_AUTH_ERROR.code,
                        "logLevel" to "ERROR"
                    )
                )
                updateUiModel(
                    TotpUiModel.Error(
                        AuthErrorCode.SYSTEM_ERROR
                    )
                )
            } else {
                val status = validation.getOrNull()
                // There is no branch for a result that is neither status type, including null, so
                // in that case the state stays Idle.
                when (status) {
                    is TOTPValidationStatus -> when (status) {
                        TOTPValidationStatus.TOTPValidationSuccess -> {
                            // requestTrustedDevice sets Idle again and launches its own coroutine,
                            // so this success model is never posted; the trusted-device result
                            // replaces it.
                            if (shouldRequestTrustedDevice) {
                                requestTrustedDevice()
                            } else {
                                updateUiModel(
                                    TotpUiModel.Success(
                                        responseMessage = ResponseStatusMapper.toResponseStatus(status),
                                    )
                                )
                            }
                        }

                        // Both the generic error and a wrong code put uiModel back to Loading, the
                        // same value onLoad sets, and mark errorCode INCORRECTCODE so the user can
                        // enter the code again.
                        TOTPValidationStatus.TOTPValidationError,
                        TOTPValidationStatus.TOTPValidationIncorrectCode ->
                            mutableState.update { it.copy(uiModel = TotpUiModel.Loading, errorCode = SecurityCodeError.INCORRECTCODE) }

                        // A blocked user gets a terminal Error with TOTP_BLOCKED and errorCode is
                        // left as it was.
                        TOTPValidationStatus.TOTPValidationUserBlocked ->
                            updateUiModel(TotpUiModel.Error(AuthErrorCode.TOTP_BLOCKED))
                    }

                    is TOTPEnrollmentStatus -> when (status) {
                        TOTPEnrollmentStatus.TOTPEnrollmentUserIsEnrolled -> {
                            updateUiModel(
                                TotpUiModel.Success(
                                    responseMessage = ResponseStatusMapper.toResponseStatus(status),
                                )
                            )
                        }

                        // An incorrect enrollment code is handled the same way as an incorrect
                        // validation code above.
                        TOTPEnrollmentStatus.TOTPEnrollmentCodeIncorrect ->
                            mutableState.update { it.copy(uiModel = TotpUiModel.Loading, errorCode = SecurityCodeError.INCORRECTCODE) }

                        TOTPEnrollmentStatus.TOTPEnrollmentTooManyAttempts ->
                            updateUiModel(TotpUiModel.Error(AuthErrorCode.TOTP_TOO_MANY_ATTEMPTS))

                        // Two analytics events are recorded around the UI update: the first wraps
                        // validation.exceptionOrNull, the second carries the status text.
                        TOTPEnrollmentStatus.TOTPEnrollmentError,
                        TOTPEnrollmentStatus.TOTPEnrollmentInvalidCode -> {
                            analytics.recordException(
                                IllegalFlowStateException(null, validation.exceptionOrNull()),
                                mapOf(
                                    "errorCode" to ZalviTorError.TOTP_ENROLL_ERROR.code,
                                    "logLevel" to "ERROR"
                                )
                            )
                            updateUiModel(TotpUiModel.Error(AuthErrorCode.UNKNOWN_ERROR))
                            analytics.recordException(
                                IllegalFlowStateException(status.toString()),
                                mapOf(
                                    "errorCode" to ZalviTorError.TOTP_ENROLL_ERROR.code,
                                    "logLevel" to "ERROR"
                                )
                            )
                        }

                        else -> {
                            analytics.recordException(
                                IllegalFlowStateException(null, validation.exceptionOrNull()),
                                mapOf(
                                    "errorCode" to ZalviTorError.TOTP_AUTH_ERROR.code,
                                    "logLevel" to "ERROR"
                                )
                            )
                            // The user sees the same UNKNOWN_ERROR as for the listed enrollment
                            // errors, so only the analytics events tell these cases apart.
                            updateUiModel(TotpUiModel.Error(AuthErrorCode.UNKNOWN_ERROR))
                            analytics.recordException(
                                IllegalFlowStateException(status.toString()),
                                mapOf(
                                    "errorCode" to ZalviTorError.TOTP_AUTH_ERROR.code,
                                    "logLevel" to "ERROR"
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
