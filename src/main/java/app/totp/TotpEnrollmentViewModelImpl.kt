/*
 * Runs the TOTP enroll and unenroll flow behind one state flow, whose uiModel effect and enrolled
 * flag the UI observes. Enroll and unenroll first request a session update at a chosen level. The
 * returned status then leads to fetching the shared secret, unenrolling, or handing over to an OTP
 * or TOTP step. Any other action only queries the current enrollment status. Every request runs on
 * the IO dispatcher inside runCatching and passes the shared TMX_DETAILS and fresh sensor data,
 * and failed requests are logged and shown as UNKNOWN_ERROR.
 */
package app.totp

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsReporter
import analytics.ZalviTorError
import analytics.IllegalFlowStateException
import app.auth.AppComponent
import app.biometric.enroll.AuthErrorCode
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.zalvitor.support.TmxProfilingManager
import app.sensor.SensorDataUtils
import app.session.ResponseStatus
import app.trusteddevice.PridaniaAuthRepository
import com.solberia.pridania.domain.model.SessionUpdateRequest
import com.solberia.pridania.domain.model.SessionUpdateStatus
import com.solberia.pridania.domain.model.TOTPEnrollmentStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Sensor data is read again for each request, because getBAPData is called inside each request
 * block rather than once at construction.
 */
private fun defaultBapData(): String = SensorDataUtils.getSensorData()

/**
 * Each dependency is a constructor parameter with a default, and the default repository is
 * resolved from the FeatureRegistry when the view model is built.
 */
internal class TotpEnrollmentViewModelImpl(
    private val useCases: PridaniaAuthRepository = FeatureRegistry
        .get<PridaniaDomainStore>(nameOf(PridaniaDomainStore::class.java))
        .bridge,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val measurement: AnalyticsReporter = AnalyticsReporter(),
    private val threatMetrix: TmxProfilingManager = TmxProfilingManager(),
    private val getBAPData: () -> String = { defaultBapData() },
) : TotpEnrollmentViewModel() {
    // Every change goes through update with copy, so fields not named in a copy keep their current
    // values.
    private val _uiState = MutableStateFlow(TotpEnrollmentState())
    override val uiState: StateFlow<TotpEnrollmentState> = _uiState.asStateFlow()
    // Resolved once at construction and used only by showUnknownError.
    private val logger = FeatureRegistry.get<AppComponent>(nameOf(AppComponent::class.java)).core().analytics()

    // Only the exact strings "TOTP_ENROLL" and "TOTP_UN_ENROLL" start a flow. Any other string,
    // including an empty one, triggers an enrollment status query.
    override fun onAction(actionType: String) {
        // Set before either branch, so the state shows Verified until a result or error replaces
        // it.
        setUiModel(TotpEffect.Verified)
        if (actionType == "TOTP_ENROLL" || actionType == "TOTP_UN_ENROLL") {
            onActionSelected(actionType)
        } else {
            viewModelScope.launch {
                val result =
                    withContext(ioDispatcher) {
                        // runCatching turns a thrown exception into a failed Result, so the
                        // failure reaches showUnknownError with its cause instead of escaping the
                        // coroutine.
                        runCatching {
                            useCases
                                .getTotpEnrollmentRequest(TmxProfilingManager.TMX_DETAILS, getBAPData())
                                .runSuspend()
                        }
                    }

                // A failed request yields null here and so falls into the else branch.
                val status = result.getOrNull()
                // Both known statuses reset uiModel to Loading and record the enrolled flag.
                // Any other status, including the null of a failed request, is logged and reported
                // as UNKNOWN_ERROR.
                when (status) {
                    TOTPEnrollmentStatus.TOTPEnrollmentUserIsEnrolled -> {
                        _uiState.update {
                            it.copy(
                                uiModel = TotpEffect.Loading,
                                enrolled = true,
                            )
                        }
                    }

                    TOTPEnrollmentStatus.TOTPEnrollmentUserIsNotEnrolled -> {
                        _uiState.update {
                            it.copy(
                                uiModel = TotpEffect.Loading,
                                enrolled = false,
                            )
                        }
                    }

                    else -> {
                        // When the request succeeded but returned another status, exceptionOrNull
                        // is null, so the logged exception carries no cause.
                        showUnknownError(result.exceptionOrNull(), ZalviTorError.TOTP_STATUS_ERROR)
                    }
                }
            }
        }
    }

    override fun onConfirm() = setUiModel(TotpEffect.Dismissed)

    override fun onResponse(status: ResponseStatus) {
        // UnEnrolled means unenrolled and Validated means enrolled. Any other response keeps the current flag.
        val enrolledState =
            when (status) {
                ResponseStatus.UnEnrolled -> false
                ResponseStatus.Validated -> true
                else -> _uiState.value.enrolled
            }
        // Effect and flag are set in one update, so observers never see the CloseFlow effect
        // paired with the old enrolled value.
        _uiState.update {
            it.copy(
                uiModel = TotpEffect.CloseFlow(responseMessage = status),
                enrolled = enrolledState,
            )
        }
    }

    override fun onCancel() = setUiModel(TotpEffect.Cancelled)

    override fun onError(errorType: AuthErrorCode) = setUiModel(TotpEffect.Error(errorType))

    override fun onBack() = setUiModel(TotpEffect.Resumed)

    override fun onRetry() = setUiModel(TotpEffect.Retried)

    // Reached only from onActionSelected after a session update with SessionSuccess,
    // SessionUpdateNoContactInformation or SessionUpdateNoAuthenticatorsFound for "TOTP_ENROLL".
    private fun fetchTotpSecret() {
        setUiModel(TotpEffect.Verified)
        viewModelScope.launch {
            val result =
                withContext(ioDispatcher) {
                    runCatching {
                        useCases
                            .getTotpSecret(TmxProfilingManager.TMX_DETAILS, getBAPData())
                            .runSuspend()
                    }
                }
            // A successful call whose result has no enrollment or no secret still counts as
            // success. The state then becomes Retried with enrollCode set to "".
            if (result.isSuccess) {
                val getResult = result.getOrNull()
                val secret = getResult?.enrollment?.secret
                _uiState.update {
                    it.copy(
                        uiModel = TotpEffect.Retried,
                        enrollCode = secret ?: "",
                    )
                }
            } else {
                showUnknownError(result.exceptionOrNull(), ZalviTorError.TOTP_SHAREDSECRET_ERROR)
            }
        }
    }

    // Reached only from onActionSelected for "TOTP_UN_ENROLL". The result of
    // getTotpEnrollmentStatus is compared to the unenrolled status.
    private fun unenrollTotp() {
        setUiModel(TotpEffect.Verified)
        viewModelScope.launch {
            val result =
                withContext(ioDispatcher) {
                    runCatching {
                        useCases
                            .getTotpEnrollmentStatus(TmxProfilingManager.TMX_DETAILS, getBAPData())
                            .runSuspend()
                    }
                }
            // Only this exact status counts as a completed unenroll. Any other value, or a failed
            // request, is logged and shown as UNKNOWN_ERROR.
            if (result.getOrNull() == TOTPEnrollmentStatus.TOTPUnEnrolledSucess) {
                _uiState.update {
                    // Closing with UnEnrolled matches onResponse, which also maps UnEnrolled to not enrolled.
                    it.copy(uiModel = TotpEffect.CloseFlow(responseMessage = ResponseStatus.UnEnrolled), enrolled = false)
                }
            } else {
                showUnknownError(result.exceptionOrNull(), ZalviTorError.TOTP_UNENROLL_ERROR)
            }
        }
    }

    // Changes only uiModel, and the enrolled flag and enrollCode stay as they are.
    private fun setUiModel(uiModel: TotpEffect) {
        _uiState.update { it.copy(uiModel = uiModel) }
    }

    // Logs a failed step under its error code and shows the unknown error.
    private fun showUnknownError(cause: Throwable?, error: ZalviTorError) {
        // The cause may be null, and the keys attach the step's error code and an ERROR level to
        // the record.
        logger.recordException(
            IllegalFlowStateException(cause),
            keys =
                mapOf(
                    "errorCode" to error.code,
                    "logLevel" to "ERROR",
                ),
        )
        setUiModel(TotpEffect.Error(errorType = AuthErrorCode.UNKNOWN_ERROR))
    }

    // Reachable from onAction or called directly. Either way it sets Verified before any request.
    override fun onActionSelected(actionType: String) {
        setUiModel(TotpEffect.Verified)
        viewModelScope.launch {
            // TMX_DETAILS is shared static state. It is replaced before updateSession, so this
            // request and the follow-up secret or unenroll call use the new profile, which keeps
            // the previous tmxSessionId.
            TmxProfilingManager.TMX_DETAILS =
                threatMetrix.beginFlow(
                    TmxProfilingManager.FlowType.RISK.key,
                    TmxProfilingManager.TMX_DETAILS.tmxSessionId,
                )
            // Unenrolling asks for a higher risk level than enrolling.
            val totpRiskRequest =
                SessionUpdateRequest(
                    desiredloa =
                        if (actionType == "TOTP_UN_ENROLL") {
                            "HIGHER"
                        } else {
                            "HIGH"
                        },
                )

            val result =
                withContext(ioDispatcher) {
                    runCatching {
                        useCases
                            .updateSession(totpRiskRequest, TmxProfilingManager.TMX_DETAILS, getBAPData())
                            .runSuspend()
                    }
                }

            // Only a failed request is logged. A successful call with an unmatched status goes
            // straight to UNKNOWN_ERROR without a log entry.
            if (result.isSuccess) {
                when (result.getOrNull()) {
                    // The session needs an OTP step, so the flow is marked Completed rather than
                    // continuing to the secret or unenroll call.
                    SessionUpdateStatus.SessionUpdateOTP -> {
                        setUiModel(TotpEffect.Completed)
                    }

                    SessionUpdateStatus.SessionSuccess,
                    is SessionUpdateStatus.SessionUpdateNoContactInformation,
                    is SessionUpdateStatus.SessionUpdateNoAuthenticatorsFound,
                    -> {
                        // With any other actionType nothing further happens, and the state stays
                        // Verified.
                        if (actionType == "TOTP_ENROLL") {
                            // The follow-up starts its own coroutine and sets Verified again. This
                            // coroutine ends as soon as the call returns.
                            fetchTotpSecret()
                        } else if (actionType == "TOTP_UN_ENROLL") {
                            unenrollTotp()
                        }
                    }

                    is SessionUpdateStatus.SessionUpdateTOTP -> {
                        // The session needs a TOTP step instead, so the effect becomes Skipped.
                        setUiModel(TotpEffect.Skipped)
                    }

                    else -> {
                        setUiModel(TotpEffect.Error(errorType = AuthErrorCode.UNKNOWN_ERROR))
                    }
                }
            } else {
                showUnknownError(result.exceptionOrNull(), ZalviTorError.SESSION_UPDATE)
            }
        }
    }
}
