/*
 * Runs a session update for a step-up and turns its outcome into StepUpState values for the
 * screen. startStepUp publishes Loading and captures sensor data at once. It then refreshes the
 * shared TmxProfilingManager.TMX_DETAILS in the view-model scope and sends it, the request and the
 * sensor data to updateSession on the IO dispatcher. A thrown exception becomes a Finish with a
 * built "Unknown error" status, while each returned SessionUpdateStatus subtype maps to StepUp,
 * TOTPEnroll or Finish.
 */
package app.zalvitor.login

import analytics.ZalviTorBapEndpoint
import analytics.ZalviTorError
import analytics.IllegalFlowStateException
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.auth.AppComponent
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.zalvitor.support.TmxProfilingManager
import app.sensor.SensorDataUtils
import app.session.ResponseStatus
import app.session.ResponseStatusMapper
import app.trusteddevice.PridaniaAuthRepository
import com.solberia.pridania.domain.model.ResponseBaseInfo
import com.solberia.pridania.domain.model.SessionUpdateRequest
import com.solberia.pridania.domain.model.SessionUpdateStatus
import com.solberia.pridania.domain.model.Status
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every dependency has a default, so the class can be built with no arguments, and a caller can
 * swap the dispatcher, sensor-data supplier or profiling manager.
 */
class StepUpViewModelImpl constructor(
    private val useCases: PridaniaAuthRepository = FeatureRegistry.get<PridaniaDomainStore>(nameOf(PridaniaDomainStore::class.java)).bridge,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val getBAPData: () -> String = { SensorDataUtils.getSensorData() },
    private val threatMetrix: TmxProfilingManager = TmxProfilingManager()
): StepUpViewModel() {

    // Resolved once, when the view model is constructed.
    private val analytics = FeatureRegistry.get<AppComponent>(nameOf(AppComponent::class.java)).core().analytics()

    // Collectors see the form without an error until startStepUp is first called.
    private val mutableState = MutableStateFlow<StepUpState>(value = StepUpState.HRTForm(showError = false))

    override val state = mutableState.asStateFlow()

    override fun startStepUp(context: Context, stepUpLoa: String) {
        // Loading is set on the calling thread before any coroutine starts, so the screen shows
        // progress at once.
        mutableState.value = StepUpState.Loading
        // Read before launching, so updateSession receives the value captured at call time.
        val bapData = getBAPData()
        analytics.logEvent(ZalviTorBapEndpoint.ZALVITOR_SESSIONUPDATE.label, null)
        // viewModelScope cancels this work when the view model is cleared; a second call launches
        // another coroutine, and whichever finishes last sets the state.
        viewModelScope.launch {
            // This must run before the request because updateSession reads TMX_DETAILS next;
            // beginFlow gets the previous session id. It sits outside runCatching, so an exception
            // here does not become a Finish state.
            TmxProfilingManager.TMX_DETAILS = threatMetrix.beginFlow(
                TmxProfilingManager.FlowType.RISK.key,
                TmxProfilingManager.TMX_DETAILS.tmxSessionId
            )
            val requestData = SessionUpdateRequest(stepUpLoa)
            // Any exception thrown by updateSession or runSuspend becomes a failed Result, so the
            // branches below handle it instead of the coroutine failing.
            val result = withContext(ioDispatcher) {
                runCatching {
                    useCases.updateSession(requestData, TmxProfilingManager.TMX_DETAILS, bapData)
                        .runSuspend()
                }
            }

            // The failure path shows Finish with a built "Unknown error" status and records the
            // wrapped exception under the session-update error code.
            if (result.isFailure){
                mutableState.value = StepUpState.Finish(ResponseStatus.UpdateStatusResponse(ResponseBaseInfo(status = com.solberia.pridania.domain.model.Status(
                    "Unknown error","",1400,""))))
                analytics.recordException(
                    throwable = IllegalFlowStateException(result.exceptionOrNull()),
                    keys = mapOf(
                        "errorCode" to ZalviTorError.SESSION_UPDATE.code,
                        "logLevel" to "ERROR"
                    )
                )
            }

            // Reached only when the Result is not a failure; each SessionUpdateStatus subtype sets
            // exactly one state.
            if (result.isSuccess) {
                when (val resultValue = result.getOrThrow()) {
                    is SessionUpdateStatus.SessionUpdateTOTP -> {
                        // The secondary authenticator is mapped first, so the TotpLogin state
                        // carries it.
                        val responseStatus = ResponseStatusMapper.toResponseStatus(resultValue.secondaryAuthenticator)
                        mutableState.value = StepUpState.StepUp(ResponseStatus.TotpLogin(responseStatus))
                    }
                    is SessionUpdateStatus.SessionUpdateOTP -> {
                        mutableState.value = StepUpState.StepUp(ResponseStatus.OtpRequired)
                    }
                    is SessionUpdateStatus.SessionUpdateSVIP -> {
                        mutableState.value = StepUpState.StepUp(ResponseStatus.SvipRequired)
                    }
                    is SessionUpdateStatus.SessionSuccess -> {
                        mutableState.value = StepUpState.Finish(ResponseStatus.StepUpAuthenticated)
                    }
                    is SessionUpdateStatus.SessionUpdateNoAuthenticatorsFound -> {
                        // With no authenticators found, the screen goes to TOTP enrollment instead
                        // of a challenge.
                        mutableState.value = StepUpState.TOTPEnroll(ResponseStatus.TotpEnrollRequired)
                    }
                    is SessionUpdateStatus.SessionUpdateUserBadRequestFormat -> {
                        // Request-format and system errors both pass the returned responseBaseInfo
                        // on to Finish and record the result's text as an exception.
                        mutableState.value = StepUpState.Finish(ResponseStatus.UpdateStatusResponse(resultValue.responseBaseInfo))
                        analytics.recordException(
                            throwable = IllegalFlowStateException(resultValue.toString()),
                            keys = mapOf(
                                "errorCode" to ZalviTorError.SESSION_UPDATE.code,
                                "logLevel" to "ERROR"
                            )
                        )
                    }
                    is SessionUpdateStatus.SessionUpdateUserSystemError -> {
                        mutableState.value = StepUpState.Finish(ResponseStatus.UpdateStatusResponse(resultValue.responseBaseInfo))
                        analytics.recordException(
                            throwable = IllegalFlowStateException(resultValue.toString()),
                            keys = mapOf(
                                "errorCode" to ZalviTorError.SESSION_UPDATE.code,
                                "logLevel" to "ERROR"
                            )
                        )
                    }
                    else -> {
                        // Any other subtype uses its responseBaseInfo when present, otherwise the
                        // same built "Unknown error" status as the failure path.
                        mutableState.value = StepUpState.Finish(
                            ResponseStatus.UpdateStatusResponse(
                                resultValue.responseBaseInfo ?: ResponseBaseInfo(
                                    status = Status(
                                        "Unknown error", "", 1400, ""
                                    )
                                )
                            )
                        )
                        analytics.recordException(
                            throwable = IllegalFlowStateException(result.exceptionOrNull()),
                            keys = mapOf(
                                "errorCode" to ZalviTorError.SESSION_UPDATE.code,
                                "logLevel" to "ERROR"
                            )
                        )
                    }
                }
            }
        }
    }

    private companion object
}
