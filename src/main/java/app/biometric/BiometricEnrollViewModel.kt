/*
 * Drives a biometric enrollment screen by publishing a BioEnrollState through a StateFlow, plus a
 * Boolean bioEnabled flag. setBiometricSupport starts a RISK profiling flow and asks the PRIDANIA
 * repository to raise the session to level "HIGH". It then routes the returned status to a
 * second-factor state, an error, or runEnrollLoop, which starts a BIO_ENROLL profiling flow and
 * calls the authenticator at most twice. retryEnroll clears fingerprint authenticators and reports
 * un-enrollment. Blocking calls run on ioDispatcher inside viewModelScope, and both flows share
 * the static TmxProfilingManager.TMX_DETAILS, so each flow writes its details there before the
 * calls that read them.
 */
package app.biometric

import analytics.AnalyticsReporter
import analytics.BiometricAnalytics
import analytics.BiometricAnalyticsEvent
import analytics.FingerprintEvent
import analytics.ZalviTorBapEndpoint
import analytics.ZalviTorError
import analytics.IllegalFlowStateException
import analytics.LoginErrorEvent
import analytics.LoginErrorType
import app.auth.AppComponent
import app.auth.ZalviTorManager
import app.biometric.enroll.AuthErrorCode
import app.biometric.error.BiometricAvailability
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.fingerprint.BiometricAuthenticator
import app.pridania.PridaniaDomainStore
import app.trusteddevice.PridaniaAuthRepository
import app.zalvitor.support.TmxProfilingManager
import app.sensor.SensorDataUtils
import app.session.ResponseStatus
import authentication.AuthManager
import authentication.ClearResult
import authentication.EnrollmentResult
import biometric.BiometricState
import com.solberia.pridania.domain.model.SessionUpdateRequest
import com.solberia.pridania.domain.model.SessionUpdateStatus
import com.solberia.zalvitor.core.view.LoginActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import androidx.lifecycle.viewModelScope
import security.prefs.biometricState

/**
 * ViewModel responsible for orchestrating biometric enrollment flows with BAP risk evaluation.
 *
 * @param daonUseCase biometric operations abstraction for enrollment and removal
 * @param pridaniaUseCases PRIDANIA session updates
 * @param ioDispatcher dispatcher used for blocking/IO operations
 * @param controller keeps track of the biometric enrollment flags
 * @param measurement analytics tracker for business events
 * @param threatMetrix device profiling sessions
 * @param getBAPData supplier for the BAP data string
 * @param shouldAutoEnrollInMFAWithBiometric callback to check if auto-enrollment is enabled
 * @param bioContext supplier for the biometric context string
 */
class BiometricEnrollViewModel(
    private val daonUseCase: BiometricAuthenticator =
        (FeatureRegistry.get(nameOf(AuthManager::class.java)) as AuthManager).sessionHolder,
    private val pridaniaUseCases: PridaniaAuthRepository =
        (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore).bridge,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val controller: BiometricState = biometricState,
    private val measurement: AnalyticsReporter = AnalyticsReporter(),
    private val threatMetrix: TmxProfilingManager = TmxProfilingManager(),
    private val getBAPData: () -> String = {
        SensorDataUtils.getSensorData()
    },
    private val shouldAutoEnrollInMFAWithBiometric: () -> Boolean =
        {
            (FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent)
                .zalviTorConfig()
                .featureFlags()
                .autoEnrollInMfaCheck()
                .invoke()
        },
    private val bioContext: () -> String? =
        {
            AuthManager.sessionTag
        },
) : BioEnrollViewModel() {
    // Starts in Loading, so collectors see a busy state until one of the public methods moves it
    // on; only this class writes it, and the UI gets the read-only view below.
    private val _state = MutableStateFlow<BioEnrollState>(BioEnrollState.Loading)
    override val state: StateFlow<BioEnrollState> = _state.asStateFlow()

    // Stays false until cancelEnroll copies the controller's fingerprint flag into it; no other
    // method updates it.
    private val _bioEnabled = MutableStateFlow(false)
    override val bioEnabled: StateFlow<Boolean> = _bioEnabled.asStateFlow()

    // Resolved once, at construction: the registry must hold an AppComponent under this name,
    // otherwise the cast throws and the ViewModel cannot be built.
    private val analytics = (FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent).zalviTorConfig().logger()

    // Sets the Success(Complete) state directly, without calling the authenticator or the session
    // update, and logs the enroll event name.
    override fun startBioEnroll() {
        _state.value = BioEnrollState.Success(ResponseStatus.Complete)
        analytics.logNamedInfo(FingerprintEvent.ZALVITOR_FINGERPRINT_ENROLL.key)
    }

    // Moves straight to the confirmation state with Complete status; no network or authenticator
    // call is made.
    override fun startTotpEnroll() {
        _state.value = BioEnrollState.BioEnrollConfirm(ResponseStatus.Complete)
    }

    // Loading is shown first so the UI blocks while the clear runs on the IO dispatcher.
    override fun retryEnroll() {
        _state.value = BioEnrollState.Loading
        viewModelScope.launch {
            val result =
                withContext(ioDispatcher) {
                    // runCatching turns a throw from the clear into a failed Result, so the
                    // branches below handle it instead of the coroutine failing.
                    runCatching { daonUseCase.clearFingerprintAuthenticators() }
                }
            // Runs after withContext returns, on viewModelScope's dispatcher, and before either
            // outcome is inspected, so the session context is refreshed whether the clear
            // succeeded or not.
            ZalviTorManager.updateSessionContext(bioContext())
            // A thrown error and a returned ErrorClear both end in UNKNOWN_ERROR, but only the
            // thrown error is recorded as an exception; ErrorClear only emits a tracking event.
            result.onFailure { error ->
                _state.value = BioEnrollState.Error(AuthErrorCode.UNKNOWN_ERROR)
                analytics.recordException(error, mapOf("logLevel" to "ERROR"))
            }
            result.onSuccess { clearResult ->
                when (clearResult) {
                    ClearResult.SuccessfulClear -> {
                        measurement.trackEvent(
                            BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                            BiometricAnalyticsEvent.UNENROLL_BIOMETRICS.key,
                        )
                        analytics.logEvent(
                            BiometricAnalytics.UNENROLL_BIOMETRICS.label,
                            null,
                        )
                        // The stored enrollment flag and LoginActivity.sessionActive are both
                        // turned off before the UnEnrolled success is published, so observers
                        // reacting to the state already see them cleared.
                        controller.updateEnrollment(false)
                        LoginActivity.sessionActive = false
                        _state.value =
                            BioEnrollState.Success(ResponseStatus.UnEnrolled)
                    }

                    ClearResult.ErrorClear -> {
                        measurement.trackEvent(
                            BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                            BiometricAnalyticsEvent.BIO_DEREGISTER_ERROR.key,
                        )
                        _state.value =
                            BioEnrollState.Error(AuthErrorCode.UNKNOWN_ERROR)
                    }
                }
            }
        }
    }

    // The result of isFingerprintEnrolled picks the event: true tracks BIO_ENROLL_MFA_Finger,
    // false tracks BIO_ENROLL_MFA_Face. The screen then moves to BioStatus in either case.
    override fun cancelEnroll() {
        _bioEnabled.value = controller.isFingerprintEnrolled()
        if (_bioEnabled.value) {
            measurement.trackEvent(
                BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                BiometricAnalyticsEvent.BIO_ENROLL_MFA_Finger.key,
            )
        } else {
            measurement.trackEvent(
                BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                BiometricAnalyticsEvent.BIO_ENROLL_MFA_Face.key,
            )
        }
        _state.value = BioEnrollState.BioStatus
    }

    // Entry point for enrollment; the biometricSupport value is not used here and is handed
    // unchanged to runEnrollLoop when the session update allows it.
    override fun setBiometricSupport(biometricSupport: BiometricAvailability) {
        analytics.logNamedEvent(FingerprintEvent.ZALVITOR_FINGERPRINT_ENROLL.key)
        _state.value = BioEnrollState.Loading
        // Read synchronously on the calling thread before the coroutine starts, and sent as the
        // sessionId of the session update below.
        val bapData = getBAPData()
        analytics.logEvent(
            ZalviTorBapEndpoint.ZALVITOR_SESSIONUPDATERISK.label,
            null,
        )
        viewModelScope.launch {
            // This must complete before the request below, which reads the shared
            // TmxProfilingManager.TMX_DETAILS rather than a local copy.
            TmxProfilingManager.TMX_DETAILS =
                threatMetrix.beginFlow(
                    key = TmxProfilingManager.FlowType.RISK.key,
                    sessionID = TmxProfilingManager.TMX_DETAILS.tmxSessionId,
                )

            // The only field set on the request is the desired level of assurance, fixed at
            // "HIGH".
            val body = SessionUpdateRequest(desiredloa = "HIGH")

            val result =
                withContext(ioDispatcher) {
                    runCatching {
                        // runSuspend is awaited inside runCatching on the IO dispatcher, so both a
                        // thrown error and a returned status come back as one Result handled
                        // below.
                        pridaniaUseCases
                            .updateSessionWithLoa(
                                request = body,
                                tmxDetails = TmxProfilingManager.TMX_DETAILS,
                                sessionId = bapData,
                            ).runSuspend()
                    }
                }

            // A thrown error maps to BIOMETRIC_FAILURE with the SESSION_RISK code, the same state
            // as the unmatched-status branch further down.
            result.onFailure { error ->
                _state.value = BioEnrollState.Error(AuthErrorCode.BIOMETRIC_FAILURE)
                analytics.recordException(
                    error,
                    mapOf(
                        "errorCode" to ZalviTorError.SESSION_RISK.code,
                        "logLevel" to "ERROR",
                    ),
                )
                analytics.logNamedError(FingerprintEvent.ZALVITOR_FINGERPRINT_ENROLL.key)
            }
            result.onSuccess { status ->
                when {
                    // SessionSuccess and SessionUpdateNotFound are matched by equality, while the
                    // later cases use is and so match any instance of those types. For example, a
                    // SessionUpdateTOTP carrying data reaches TotpFlow, but only the exact
                    // SessionSuccess value reaches the enroll loop.
                    status == SessionUpdateStatus.SessionSuccess ||
                            status == SessionUpdateStatus.SessionUpdateNotFound -> {
                        // Launches a second coroutine and returns; that loop sets Loading itself
                        // and owns every later state change for this enrollment.
                        runEnrollLoop(biometricSupport)
                    }

                    // setShouldFingerprintEnroll(true) is stored before the second-factor screen
                    // is shown, in this branch and in the TOTP branch below.
                    status == SessionUpdateStatus.SessionUpdateOTP -> {
                        controller.setShouldFingerprintEnroll(true)
                        _state.value = BioEnrollState.TwoFAFlow
                    }

                    status is SessionUpdateStatus.SessionUpdateTOTP -> {
                        controller.setShouldFingerprintEnroll(true)
                        _state.value = BioEnrollState.TotpFlow
                    }

                    // A blocked status produces a tracking event, a logged event, an exception
                    // record carrying the PRIDANIA config uuid, and the BAP_BLOCKED_ERROR state.
                    status is SessionUpdateStatus.SessionUpdateUserBAPBlockedFraudError -> {
                        measurement.trackEvent(
                            BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                            LoginErrorType.BAP_BLOCK.key,
                        )
                        analytics.logEvent(
                            LoginErrorEvent.BAP_BLOCK.key,
                            null,
                        )
                        // result.toString() puts the returned status into the exception message,
                        // and fsreqid links the record to the PRIDANIA request id.
                        analytics.recordException(
                            IllegalFlowStateException(result.toString()),
                            mapOf(
                                "errorCode" to ZalviTorError.SESSION_RISK_BLOCK.code,
                                "logLevel" to "ERROR",
                                "fsreqid" to
                                        (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore)
                                            .config
                                            .uuid,
                            ),
                        )
                        _state.value = BioEnrollState.Error(AuthErrorCode.BAP_BLOCKED_ERROR)
                        analytics.logNamedError(FingerprintEvent.ZALVITOR_FINGERPRINT_ENROLL.key)
                    }

                    // When the session has no authenticators, the screen switches to the TOTP
                    // enrollment flow; the named error is still logged.
                    status is SessionUpdateStatus.SessionUpdateNoAuthenticatorsFound -> {
                        _state.value = BioEnrollState.EnrollTotpFlow
                        analytics.logNamedError(FingerprintEvent.ZALVITOR_FINGERPRINT_ENROLL.key)
                    }

                    else -> {
                        // Any status not matched above, including new types added later, ends in
                        // BIOMETRIC_FAILURE, and the Result wrapper's text is recorded for
                        // diagnosis.
                        _state.value = BioEnrollState.Error(AuthErrorCode.BIOMETRIC_FAILURE)
                        analytics.recordException(
                            IllegalFlowStateException(result.toString()),
                            mapOf(
                                "errorCode" to ZalviTorError.SESSION_RISK.code,
                                "logLevel" to "ERROR",
                                "fsreqid" to
                                        (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore)
                                            .config
                                            .uuid,
                            ),
                        )
                        analytics.logNamedError(FingerprintEvent.ZALVITOR_FINGERPRINT_ENROLL.key)
                    }
                }
            }
        }
    }

    // Each branch of the enroll loop returns one of these. shouldBreak ends the loop, and
    // retryAttempt is what the next pass sees.
    private data class EnrollLoopSignal(
        val shouldBreak: Boolean,
        val retryAttempt: Boolean,
    )

    // Public, so it can also be called without a prior setBiometricSupport. In that case
    // TMX_DETAILS holds whatever the last flow left there, and its session id is reused.
    fun runEnrollLoop(biometricSupport: BiometricAvailability) {
        _state.value = BioEnrollState.Loading
        viewModelScope.launch {
            // Starts a BIO_ENROLL profiling flow that reuses the session id held in
            // TmxProfilingManager.TMX_DETAILS, which is left by the RISK flow when called from
            // setBiometricSupport. The new details overwrite that shared field and are passed to
            // every enroll attempt in this loop, including the retry.
            TmxProfilingManager.TMX_DETAILS =
                threatMetrix.beginFlow(
                    key = TmxProfilingManager.FlowType.BIO_ENROLL.key,
                    sessionID = TmxProfilingManager.TMX_DETAILS.tmxSessionId,
                )

            // Only the ReEnrollment branch can set this to true. On that first pass it returns
            // shouldBreak false, and every other branch, or a second ReEnrollment, returns
            // shouldBreak true. So enrollBiometric runs at most twice per call.
            var retryAttempt = false
            while (true) {
                val result =
                    withContext(ioDispatcher) {
                        runCatching {
                            // The same TMX_DETAILS written at the top of this coroutine is passed
                            // on both passes; nothing inside the loop changes it.
                            daonUseCase.enrollBiometric(biometricSupport, TmxProfilingManager.TMX_DETAILS)
                        }
                    }
                // Refreshed after every enroll attempt, including failed ones and the first pass
                // of a retry.
                ZalviTorManager.updateSessionContext(bioContext())

                // A null status covers a thrown exception and, if enrollBiometric can return null,
                // a null result. The record uses the caught exception when there is one, and
                // otherwise falls back to a synthetic IllegalFlowStateException.
                val status = result.getOrNull()
                if (status == null) {
                    _state.value = BioEnrollState.Error(AuthErrorCode.BIOMETRIC_FAILURE)
                    analytics.recordException(
                        result.exceptionOrNull()
                            ?: IllegalFlowStateException("enroll returned null status unexpectedly"),
                        mapOf(
                            "errorCode" to ZalviTorError.BIO_ENROLLMENT_UNKNOWN.code,
                            "logLevel" to "ERROR",
                        ),
                    )
                    break
                }

                val signal =
                    when (status) {
                        // The enrollment flag is set to true before the next state is chosen.
                        EnrollmentResult.SuccessfulEnrollment -> {
                            measurement.trackEvent(
                                BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                                BiometricAnalyticsEvent.ENROLL_BIOMETRICS.key,
                            )
                            analytics.logEvent(
                                BiometricAnalytics.BIO_ENROLL_SUCCESS.label,
                                null,
                            )
                            controller.updateEnrollment(true)
                            // A success on the retry pass always reports Success(Complete) and
                            // skips the auto-enroll check. Example: pass one returns ReEnrollment,
                            // so retryAttempt becomes true; pass two returns SuccessfulEnrollment,
                            // so the state is Success(Complete) even when
                            // shouldAutoEnrollInMFAWithBiometric would return true.
                            if (retryAttempt) {
                                _state.value =
                                    BioEnrollState.Success(ResponseStatus.Complete)
                            } else if (shouldAutoEnrollInMFAWithBiometric()) {
                                _state.value = BioEnrollState.Enroll2FaFlow
                            } else {
                                _state.value =
                                    BioEnrollState.BioEnrollConfirm(ResponseStatus.Complete)
                            }
                            EnrollLoopSignal(
                                shouldBreak = true,
                                retryAttempt = retryAttempt,
                            )
                        }

                        // A plain enrollment error clears the enrollment flag and shows
                        // BIOMETRIC_FAILURE. The current fingerprint flag only picks which
                        // tracking event is sent.
                        EnrollmentResult.EnrollmentError -> {
                            if ((controller.isFingerprintEnrolled() and controller.isFingerprintEnrolled())) {
                                measurement.trackEvent(
                                    BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                                    BiometricAnalyticsEvent.BIO_ENROLL_MFA_FINGER_ERROR.key,
                                )
                            } else {
                                measurement.trackEvent(
                                    BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                                    BiometricAnalyticsEvent.BIO_ENROLL_MFA_Face_ERROR.key,
                                )
                            }
                            controller.updateEnrollment(false)
                            _state.value = BioEnrollState.Error(AuthErrorCode.BIOMETRIC_FAILURE)
                            analytics.recordException(
                                IllegalFlowStateException(result.toString()),
                                mapOf(
                                    "errorCode" to ZalviTorError.BIO_ENROLLMENT_UNKNOWN.code,
                                    "logLevel" to "ERROR",
                                ),
                            )
                            EnrollLoopSignal(
                                shouldBreak = true,
                                retryAttempt = retryAttempt,
                            )
                        }

                        // Tracked both as an enroll event and as a scan-error-and-reprompt action,
                        // but the state is the same BIOMETRIC_FAILURE as a plain error. Only the
                        // recorded code differs: REENROL instead of UNKNOWN.
                        EnrollmentResult.EnrollmentErrorThenPromptReEnroll -> {
                            measurement.trackEvent(
                                BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                                BiometricAnalyticsEvent.ENROLL_BIOMETRICS.key,
                            )
                            measurement.trackAction(
                                BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                                BiometricAnalyticsEvent.ENROLL_BIOMETRICS.key,
                                BiometricAnalyticsEvent.BIO_ENROLL_SCAN_ERROR_AND_REPROMPT.key,
                            )
                            controller.updateEnrollment(false)
                            _state.value = BioEnrollState.Error(AuthErrorCode.BIOMETRIC_FAILURE)
                            analytics.recordException(
                                IllegalFlowStateException(result.toString()),
                                mapOf(
                                    "errorCode" to ZalviTorError.BIO_ENROLLMENT_REENROL.code,
                                    "logLevel" to "ERROR",
                                ),
                            )
                            EnrollLoopSignal(
                                shouldBreak = true,
                                retryAttempt = retryAttempt,
                            )
                        }

                        // A user cancel is published as a Success state with Cancelled status, not
                        // as an Error. It is still recorded as an exception, at WARN level, and
                        // the enrollment flag is left unchanged.
                        EnrollmentResult.EnrollmentCanceled -> {
                            measurement.trackAction(
                                BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                                BiometricAnalyticsEvent.ENROLL_BIOMETRICS.key,
                                BiometricAnalyticsEvent.DISMISS_ENROLLMENT_ACTION.key,
                            )
                            measurement.trackEvent(
                                BiometricAnalyticsEvent.BIOMETRICS_SECTION.key,
                                BiometricAnalyticsEvent.ENROLL_BIOMETRICS.key,
                            )
                            analytics.logEvent(
                                BiometricAnalytics.DISMISS_ENROLLMENT_BUTTON.label,
                                null,
                            )
                            _state.value = BioEnrollState.Success(ResponseStatus.Cancelled)
                            analytics.recordException(
                                IllegalFlowStateException(result.toString()),
                                mapOf(
                                    "errorCode" to ZalviTorError.BIO_ENROLLMENT_CANCEL.code,
                                    "logLevel" to "WARN",
                                ),
                            )
                            EnrollLoopSignal(
                                shouldBreak = true,
                                retryAttempt = retryAttempt,
                            )
                        }

                        // A ReEnrollment result triggers one automatic retry. A second
                        // ReEnrollment breaks the loop with BIOMETRIC_FAILURE and clears the
                        // enrollment flag, so the retry cannot repeat without end.
                        EnrollmentResult.ReEnrollment -> {
                            if (retryAttempt) {
                                analytics.recordException(
                                    IllegalFlowStateException(
                                        "[Daon Enrollment: Error Code 5 - Re-enrollment " +
                                                "guard triggered, aborting to prevent " +
                                                "infinite loop]",
                                    ),
                                    mapOf(
                                        "errorCode" to ZalviTorError.BIO_ENROLLMENT_UNKNOWN.code,
                                        "logLevel" to "ERROR",
                                    ),
                                )
                                controller.updateEnrollment(false)
                                _state.value = BioEnrollState.Error(AuthErrorCode.BIOMETRIC_FAILURE)
                                EnrollLoopSignal(
                                    shouldBreak = true,
                                    retryAttempt = retryAttempt,
                                )
                            } else {
                                // First occurrence: the event is recorded at WARN level, and no
                                // state is published, so the UI stays in Loading while the loop
                                // calls enrollBiometric again.
                                analytics.recordException(
                                    IllegalFlowStateException(
                                        "[Daon Enrollment: Error Code 5 - User unenrolled, " +
                                                "auto re-enrolling]",
                                    ),
                                    mapOf(
                                        "errorCode" to ZalviTorError.BIO_ENROLLMENT_REENROL.code,
                                        "logLevel" to "WARN",
                                    ),
                                )
                                EnrollLoopSignal(
                                    shouldBreak = false,
                                    retryAttempt = true,
                                )
                            }
                        }
                    }
                // Carried across passes through the signal, so the flag set by the ReEnrollment
                // branch is what the next iteration's branches test.
                retryAttempt = signal.retryAttempt
                if (signal.shouldBreak) break
            }
        }
    }
}
