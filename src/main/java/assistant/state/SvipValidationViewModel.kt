/*
 * Checks security codes for a validation screen and publishes the outcome through LiveData. A
 * single code is authenticated against a credential id, which is first looked up with a status
 * call and then cached. A pair of codes goes to a synchronisation call instead. Each call runs on
 * the IO dispatcher inside viewModelScope, wrapped in runCatching, and its status code is mapped
 * to a SubmitState, an error-code event or a false button flag. A private counter of rejected
 * codes, shared by submitCode, resendCode and authenticate, cancels the flow once it reaches 3.
 */
package assistant.state

import analytics.AnalyticsReporter
import analytics.ZalviTorError
import analytics.IllegalFlowStateException
import analytics.SecurityCodeError
import analytics.SvipAnalytics
import analytics.SvipEvent
import app.auth.AppComponent
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.RecoveryAction
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.logging2.AppLogger
import app.sensor.SensorDataUtils
import app.session.ResponseStatusMapper
import app.trusteddevice.PridaniaAuthRepository
import com.solberia.pridania.domain.model.AuthenticationRequest
import com.solberia.pridania.domain.model.SynchronizationRequest
import com.solberia.pridania.network.models.Request
import com.solberia.pridania.network.models.RequestBaseInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SvipValidationViewModel @JvmOverloads constructor(
    private val useCases: PridaniaAuthRepository =
        (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore).bridge,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val measurement: AnalyticsReporter = AnalyticsReporter(),
    private val getBAPData: () -> String = { SensorDataUtils.getSensorData() }
) : VerificationViewModel() {

    // Resolved once at construction; the cast throws ClassCastException if the registry entry is
    // not an AppComponent.
    private val analytics: AppLogger = (FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent)
        .core()
        .analytics()

    private val uiState = MutableLiveData<SubmitState>()
    private val errorCodeState = MutableLiveData<SecurityCodeError>()
    private val lastErrorCodeState = MutableLiveData<SecurityCodeError>()
    // Holds the first credential id returned by fetchStatus; once set, later single-code
    // submissions skip the status call.
    private var credentialState = MutableLiveData<String>()
    private var buttonEnabledState = MutableLiveData<Boolean>()

    // Only authenticate's fallback branch raises this and nothing lowers it. After it reaches 3,
    // every submitCode and resendCode cancels without a network call.
    private var failedAttempts = 0

    companion object {}

    override fun observeState(): LiveData<SubmitState> = uiState
    // buttonEnabledState is only ever set to false, when the third rejected code cancels the flow.
    override fun observeIsLoading(): LiveData<Boolean> = buttonEnabledState
    override fun observeUiEvents(): LiveData<SecurityCodeError> = errorCodeState

    override fun submitCode(enteredCode: String) {
        // The idle state is set first, before any result arrives later from a coroutine.
        uiState.value = SubmitState.IdleState
        // Example: after three rejected codes the counter is 3, so a fourth submission goes
        // straight to CancelledState.
        if (failedAttempts >= 3) {
            errorCodeState.value = SecurityCodeError.NOERRORCODE
            uiState.value = SubmitState.CancelledState
        } else {
            // Without a known credential id, look it up before authenticating
            if (credentialState.value == null) {
                fetchStatus(enteredCode)
            } else {
                authenticate(AuthenticationRequest(null, credentialState.value.toString(), enteredCode))
            }
        }
    }

    override fun submitCodes(enteredCode1: String, enteredCode2: String) {
        uiState.value = SubmitState.IdleState
        val request = SynchronizationRequest(null, enteredCode1, enteredCode2)
        val bapData = getBAPData()
        // viewModelScope runs on the main dispatcher, so the LiveData value assignments after
        // withContext returns happen on the main thread, as setValue requires.
        viewModelScope.launch {
            val response = withContext(ioDispatcher) {
                runCatching { useCases.synchronize(request, null, bapData).runSuspend() }
            }.getOrElse {
                reportSyncFailure(it)
                return@launch
            }
            // A missing base info or status gives null, which falls to else and is reported as a
            // sync failure.
            when (response.responseBaseInfo?.status?.code) {
                1200 ->
                    uiState.value = SubmitState.Success(ResponseStatusMapper.toResponseStatus(response))
                // A rejected code pair clears the error event and offers a retry, without logging
                // anything.
                1205 -> {
                    errorCodeState.value = SecurityCodeError.NOERRORCODE
                    lastErrorCodeState.value = SecurityCodeError.NOERRORCODE
                    uiState.value = SubmitState.Error(
                        AuthErrorCode.SVIP_2CODES_ERROR,
                        RecoveryAction.RETRY
                    )
                }
                // A blocked result is logged at error level and sends the user to a call instead
                // of a retry.
                1491 -> {
                    analytics.recordException(
                        IllegalFlowStateException(response.toString()),
                        mapOf(
                            "errorCode" to ZalviTorError.SVIP_BLOCKED_ERROR.code,
                            "logLevel" to "ERROR"
                        )
                    )
                    uiState.value = SubmitState.Error(
                        AuthErrorCode.SVIP_BLOCKED,
                        RecoveryAction.CALL_FIDELITY
                    )
                }
                else -> reportSyncFailure(response)
            }
        }
    }

    // A failed or unrecognised synchronisation is logged as a sync error and offered for retry.
    private fun reportSyncFailure(cause: Any) {
        // The cause is either the Throwable caught in submitCodes or the unrecognised response;
        // its toString becomes the exception message.
        analytics.recordException(
            IllegalFlowStateException(cause.toString()),
            mapOf(
                "errorCode" to ZalviTorError.SVIP_SYNC_ERROR.code,
                "logLevel" to "ERROR"
            )
        )
        uiState.value = SubmitState.Error(
            AuthErrorCode.UNKNOWN_ERROR,
            RecoveryAction.RETRY
        )
    }

    // Makes no network call; it only clears the error event and hides the error or, past the
    // attempt limit, cancels.
    override fun resendCode() {
        if (failedAttempts >= 3) {
            errorCodeState.value = SecurityCodeError.NOERRORCODE
            uiState.value = SubmitState.CancelledState
        } else {
            errorCodeState.value = SecurityCodeError.NOERRORCODE
            uiState.value = SubmitState.HiddenState
        }
    }

    // Records the help action with both the app logger and the reporter, then moves the screen to
    // LoadingState.
    override fun dismissError() {
        analytics.logEvent(SvipEvent.HELP.key, null)
        measurement.trackEvent(
            SvipAnalytics.SVIP_SECTION.label,
            SvipAnalytics.SVIP_VALIDATION_PAGE.label,
            SvipAnalytics.HELP_ACTION.label
        )
        uiState.value = SubmitState.LoadingState
    }

    private fun authenticate(request: AuthenticationRequest) {
        val bapData = getBAPData()
        viewModelScope.launch {
            val response = withContext(ioDispatcher) {
                runCatching { useCases.authenticate(request, null, bapData).runSuspend() }
            }
            // On failure, getOrNull below yields null, so the status switch is skipped and only
            // this retryable error is shown.
            if (response.isFailure) {
                analytics.recordException(
                    IllegalFlowStateException(response.toString()),
                    mapOf(
                        "errorCode" to ZalviTorError.SVIP_AUTH_ERROR.code,
                        "logLevel" to "ERROR"
                    )
                )
                uiState.value = SubmitState.Error(
                    AuthErrorCode.UNKNOWN_ERROR,
                    RecoveryAction.RETRY
                )
            }
            response.getOrNull()?.let {
                when (it.responseBaseInfo?.status?.code) {
                    1200 -> uiState.value = SubmitState.Success(ResponseStatusMapper.toResponseStatus(it))
                    // A nudge lets the user continue and does not count as a failed attempt.
                    1204 -> uiState.value = SubmitState.Error(
                        AuthErrorCode.SVIP_NUDGE,
                        RecoveryAction.CONTINUE
                    )
                    1491 -> {
                        // response here is the Result wrapper, so its Success text is what gets
                        // logged.
                        analytics.recordException(
                            IllegalFlowStateException(response.toString()),
                            mapOf(
                                "errorCode" to ZalviTorError.SVIP_BLOCKED_ERROR.code,
                                "logLevel" to "ERROR"
                            )
                        )
                        uiState.value = SubmitState.Error(
                            AuthErrorCode.SVIP_BLOCKED,
                            RecoveryAction.CALL_FIDELITY
                        )
                    }
                    else -> {
                        // Any other code, including a null status, counts as a wrong code.
                        // Example: the first and second rejections show INCORRECTCODE with
                        // HiddenState, and the third shows NOERRORCODE, disables the button and
                        // cancels.
                        failedAttempts++
                        if (failedAttempts >= 3) {
                            errorCodeState.value = SecurityCodeError.NOERRORCODE
                            buttonEnabledState.value = false
                            uiState.value = SubmitState.CancelledState
                        } else {
                            errorCodeState.value = SecurityCodeError.INCORRECTCODE
                            uiState.value = SubmitState.HiddenState
                        }
                    }
                }
            }
        }
    }

    private fun fetchStatus(enteredCode: String) {
        // The status request carries a base info with a null value.
        val request = Request(RequestBaseInfo(null))
        val bapData = getBAPData()
        viewModelScope.launch {
            // A thrown status call is reported as a retryable unknown error, as authenticate does.
            val response = withContext(ioDispatcher) {
                runCatching { useCases.getStatus(request, null, bapData).runSuspend() }
            }
            val status = response.getOrNull()
            // Only the first credential is used. A thrown call, or an empty list, is logged and
            // shown as a retryable unknown error.
            if (status != null && status.credentials.isNotEmpty()) {
                // The id is cached before authenticating, so it stays cached even if
                // authentication then fails.
                credentialState.value = status.credentials[0]
                // authenticate starts its own coroutine in viewModelScope; this one finishes
                // without waiting for it.
                authenticate(AuthenticationRequest(null, status.credentials[0], enteredCode))
            } else {
                analytics.recordException(
                    IllegalFlowStateException(response.toString()),
                    mapOf(
                        "errorCode" to ZalviTorError.SVIP_STATUS_ERROR.code,
                        "logLevel" to "ERROR"
                    )
                )
                uiState.value = SubmitState.Error(AuthErrorCode.UNKNOWN_ERROR, RecoveryAction.RETRY)
            }
        }
    }
}
