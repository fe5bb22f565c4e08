/*
 * Drives the combined login and new-user-registration screen by turning user actions into
 * repository calls and publishing each outcome in one immutable NURStateFlow value. Each network
 * flow first sets UiState.Dismissed. It then starts a TMX profiling flow, keeping the details in
 * the shared TmxProfilingManager.TMX_DETAILS, and reads BAP sensor data for the sessionId
 * argument. It runs the call on ioDispatcher and maps the returned status to a UiState, logging
 * some outcomes to analytics. Registration runs in order: getAttributes searches for a match, a
 * match leads to startLoginCreation, and createLogin on success chains into enrollTwoFactor. Field
 * and toggle handlers rewrite only their own part of the state through compare-and-set loops.
 */
package app.enrollment.login

import analytics.AnalyticsReporter
import analytics.CreateLoginEvent
import analytics.CreateLoginLogEvent
import analytics.ZalviTorError
import analytics.IllegalFlowStateException
import analytics.LoginErrorEvent
import analytics.LoginErrorType
import analytics.SecurityCodeError
import analytics.buildLookupQuery
import androidx.lifecycle.viewModelScope
import app.auth.AppComponent
import app.auth.ZalviTorManager
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.RecoveryAction
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.zalvitor.support.TmxProfilingManager
import app.zalvitor.support.TmxProfilingManager.FlowType
import app.sensor.SensorDataUtils
import app.session.ResponseStatusMapper
import app.trusteddevice.PridaniaAuthRepository
import com.solberia.pridania.domain.model.EnrollmentRequest
import com.solberia.pridania.domain.model.EnrollmentStatus
import com.solberia.pridania.domain.model.PasswordRequest
import com.solberia.pridania.domain.model.PreferenceStatus
import com.solberia.pridania.domain.model.SearchRequest
import com.solberia.pridania.domain.model.SessionLoginStatus
import com.solberia.pridania.domain.model.UserPreferenceRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Orchestrates state transitions for the combined login/enrollment screen.
 *
 * Handles both the login logic and the new user registration (NUR) steps. It exposes a [StateFlow]
 * for the UI to observe and processes asynchronous operations for authentication, enrollment,
 * and validation.
 */
class EnrollmentViewModel(
    private val useCases: PridaniaAuthRepository =
        run {
            /**
             * The default repository is looked up in the feature registry when the view model is
             * built; the cast throws if the registry returns anything but a PridaniaDomainStore,
             * including null, so construction fails instead of deferring the error.
             */
            val store = FeatureRegistry.get(nameOf<PridaniaDomainStore>()) as PridaniaDomainStore
            /**
             * Only the store's bridge is kept as the repository; the store itself is not held.
             */
            store.bridge
        },
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val getBAPData: () -> String = { SensorDataUtils.getSensorData() },
    private val measurement: AnalyticsReporter = AnalyticsReporter(),
    private val threatMetrix: TmxProfilingManager = TmxProfilingManager()
) : NurViewModel() {
    // Written only through compare-and-set loops that reread the current value and retry, so each
    // update starts from the latest state even if another write lands in between.
    private val stateFlow =
        MutableStateFlow(NURStateFlow())
    // This read-only view is what uiState hands out, so only this class can write the state.
    override val uiState: StateFlow<NURStateFlow> =
        stateFlow.asStateFlow()
    // One shared instance is reused for every unmapped status and thrown call: the generic unknown
    // error with a retry action.
    private val defaultError =
        UiState.Error(AuthErrorCode.UNKNOWN_ERROR, RecoveryAction.RETRY)
    // Resolved once at construction from the AppComponent in the registry; like the repository
    // default, the cast throws if that component is not registered.
    private val analytics =
        (FeatureRegistry.get(nameOf<AppComponent>()) as AppComponent)
            .zalviTorConfig()
            .logger()

    companion object

    /**
     * Enrolls the user in 2FA (Two-Factor Authentication) by setting the "challengeNewDevice" preference.
     *
     * Called after a successful enrollment; updates the UI with the outcome.
     */
    private fun enrollTwoFactor() {
        // Every flow in this class wraps its call in runCatching and handles both outcomes. A
        // thrown call sets a failure state, so uiState does not stay at Dismissed for the public
        // entry points.
        viewModelScope.launch {
            // No TMX data is sent for this call (tmxDetails is null), only the BAP header.
            val bapData = getBAPData()
            // Asks the server to set the challengeNewDevice preference; the result is judged only
            // by whether it comes back as PreferenceEnrolled.
            val preferenceRequest =
                UserPreferenceRequest(
                    action = "SET",
                    value = "challengeNewDevice"
                )
            val result =
                withContext(ioDispatcher) {
                    runCatching {
                        useCases.getUserPreferenceStatus(
                            request = preferenceRequest,
                            tmxDetails = null,
                            sessionId = bapData
                        ).runSuspend()
                    }
                }
            // A thrown call is reported only through the state, with no analytics record; only the
            // non-enrolled branch below logs.
            result.onFailure { updateState(UiState.EnrollmentConfirm(EnrollResult.TWO_FA_ENROLL_FAILURE)) }
            result.onSuccess { twoStepState ->
                if (twoStepState == PreferenceStatus.PreferenceEnrolled) {
                    updateState(UiState.EnrollmentConfirm(EnrollResult.TWO_FA_ENROLL_SUCCESS))
                } else {
                    // Any returned status other than PreferenceEnrolled counts as failure and is
                    // recorded with the NUR_ENROLL2FA_ERROR code before the same failure state as
                    // the thrown case is set.
                    analytics.recordException(
                        IllegalFlowStateException(null, result.exceptionOrNull()),
                        
                            mapOf(
                                "errorCode" to ZalviTorError.NUR_ENROLL2FA_ERROR.code,
                                "logLevel" to "ERROR"
                            )
                    )
                    updateState(UiState.EnrollmentConfirm(EnrollResult.TWO_FA_ENROLL_FAILURE))
                }
            }
        }
    }

    /**
     * Updates the state with a new security code error.
     *
     * @param errorCode The [SecurityCodeError] to set in the validation state.
     */
    private fun updateErrorCode(errorCode: SecurityCodeError) {
        // Retries until the copy is written over the exact value it was built from; only
        // passwordError changes, and the other validation flags are carried over.
        with(stateFlow) {
            while (true) {
                val currentState = value
                val updated =
                    currentState.copy(
                        validation = currentState.validation.copy(passwordError = errorCode)
                    )
                if (compareAndSet(currentState, updated)) break
            }
        }
    }

    /**
     * Updates the main UI state of the screen.
     *
     * @param state The new [UiState] to display (e.g., Error, Success).
     */
    private fun updateState(state: UiState) {
        // Same retry loop as updateErrorCode; only the uiState field is replaced, so user input,
        // validation flags and util toggles survive every status change.
        with(stateFlow) {
            while (true) {
                val currentState = value
                val updated = currentState.copy(uiState = state)
                if (compareAndSet(currentState, updated)) break
            }
        }
    }

    /**
     * Attempts to log in the user with the given credentials.
     */
    override fun login(
        loginRequest: LoginRequest,
        isFromPWR: Boolean
    ) {
        // Dismissed is published first so the previous error or success leaves the screen; because
        // the value changes in between, a second identical Error after it is not dropped by
        // StateFlow as equal to the current value.
        updateState(UiState.Dismissed)
        // The PWR path makes no network call and ends at Reset; a collector that is slow may only
        // see Reset, since StateFlow keeps just the latest value.
        if (isFromPWR) {
            updateState(UiState.Reset)
            return
        }
        // Built before launching from the request at call time, with surrounding spaces removed,
        // e.g. " alice " becomes "alice".
        val enrollmentRequest =
            EnrollmentRequest(
                username = loginRequest.username.trim(),
                password = loginRequest.password.trim()
            )
        viewModelScope.launch {
            // Read inside the coroutine, which viewModelScope starts on the main dispatcher;
            // getAttributes and startLoginCreation read it before launching.
            val bapData = getBAPData()
            // Only login sends and then stops the BehavioSec collection, and it does so before the
            // login TMX flow begins.
            threatMetrix.sendBehavioSecData()
            threatMetrix.stopBehavioSecData()
            // The previous TMX session id is passed in and the returned details replace the shared
            // TMX_DETAILS; the request below reads that shared value back, so it must be assigned
            // first.
            val tmxInit = threatMetrix.beginFlow(FlowType.LOGIN.key, TmxProfilingManager.TMX_DETAILS.tmxSessionId)
            TmxProfilingManager.TMX_DETAILS = tmxInit
            val result =
                withContext(ioDispatcher) {
                    runCatching {
                        // Only this call passes tokenLocation "HEADER"; the other repository calls
                        // in this class do not set it.
                        useCases.enrollDeviceRequest(
                            requestEnrollment = enrollmentRequest,
                            tmxDetails = TmxProfilingManager.TMX_DETAILS,
                            sessionId = bapData,
                            tokenLocation = "HEADER"
                        ).runSuspend()
                    }
                }
            // Any thrown call, from the network or from mapping, ends in the generic retry error.
            result.onFailure { updateState(defaultError) }
            result.onSuccess { loginState ->
                when (loginState) {
                    is SessionLoginStatus.SessionSuccess -> {
                        // The session context is stored before Success is published, so anything
                        // the screen starts on Success already finds it set.
                        ZalviTorManager.updateSessionContext(loginState.context)
                        updateState(UiState.Success(ResponseStatusMapper.toResponseStatus(loginState)))
                    }

                    // Wrong credentials get their own error code; every other status, including
                    // failures not listed here, falls back to defaultError.
                    SessionLoginStatus.SessionLoginUsernameOrPasswordError ->
                        updateState(UiState.Error(AuthErrorCode.USERNAME_PASSWORD_ERROR, RecoveryAction.RETRY))

                    else ->
                        updateState(defaultError)
                }
            }
        }
    }

    /**
     * Tracks the create-credentials screen, clears the error code and resets the UI state to [UiState.Idle].
     */
    override fun onAuthenticated() {
        // Both the log event and the page view fire on every call; no network call is made.
        analytics.logEvent(CreateLoginLogEvent.CREATE_CREDENTIALS.key, null)
        measurement.trackPageView(CreateLoginEvent.NUR_SECTION.key, CreateLoginEvent.CREATE_CREDENTIALS.key)
        // passwordError is cleared before the state returns to Idle, so a stale code is not shown
        // on the fresh form.
        updateErrorCode(SecurityCodeError.NOERRORCODE)
        updateState(UiState.Idle)
    }

    /**
     * Submits the NUR data for partial/full matching.
     */
    override fun getAttributes(
        nurMap: HashMap<String, String>,
        isFromPWR: Boolean
    ) {
        updateState(UiState.Dismissed)
        // The PWR path only records the info-screen view and moves to Processing; no search is
        // sent.
        if (isFromPWR) {
            analytics.logEvent(CreateLoginLogEvent.CREATE_LOGIN_INFO_SCREEN.key, null)
            measurement.trackPageView(CreateLoginEvent.NUR_SECTION.key, CreateLoginEvent.CREATE_LOGIN_INFO_SCREEN.key)
            updateState(UiState.Processing)
            return
        }
        // Read on the calling thread before the coroutine starts, unlike login, which reads it
        // inside.
        val bapData = getBAPData()
        viewModelScope.launch {
            // A missing key yields null, and toString turns it into the text "null", which is
            // trimmed and passed on like any other value; e.g. a map without "dob" sends "null" as
            // the date of birth.
            val query =
                buildLookupQuery(
                    nurMap["firstname"].toString().trim(),
                    nurMap["lastname"].toString().trim(),
                    nurMap["dob"].toString().trim(),
                    nurMap["ssn"].toString().trim()
                )
            val searchRequest = SearchRequest(filter = query)
            // Uses the NUR flow type, as startLoginCreation and createLogin do; only login uses
            // LOGIN.
            val tmxInit = threatMetrix.beginFlow(FlowType.NUR.key, TmxProfilingManager.TMX_DETAILS.tmxSessionId)
            TmxProfilingManager.TMX_DETAILS = tmxInit
            val result =
                withContext(ioDispatcher) {
                    runCatching {
                        useCases.searchEnrollment(
                            request = searchRequest,
                            tmxDetails = TmxProfilingManager.TMX_DETAILS,
                            sessionId = bapData
                        ).runSuspend()
                    }
                }
            result.onFailure { updateState(defaultError) }
            // A match calls startLoginCreation straight from this coroutine; that method sets
            // Dismissed again and launches its own coroutine, so this one ends right away.
            result.onSuccess { enrollmentStatus ->
                when (enrollmentStatus) {
                    is EnrollmentStatus.EnrollmentSuccess ->
                        startLoginCreation()

                    is EnrollmentStatus.NoMatchFound -> {
                        // No match is the only search outcome that sends the user to call support
                        // instead of retrying.
                        analytics.logEvent(LoginErrorEvent.NO_MATCH_NUR.key, null)
                        measurement.trackPageView(CreateLoginEvent.NUR_SECTION.key, LoginErrorType.NO_MATCH_NUR.key)
                        updateState(UiState.Error(AuthErrorCode.NEW_USER_REGISTRATION_NO_MATCH, RecoveryAction.CALL_FIDELITY))
                    }

                    is EnrollmentStatus.MoreDataRequired -> {
                        // Multiple matches show the generic retry error; the user sees nothing
                        // that tells this case apart from a partial match.
                        analytics.logEvent(LoginErrorEvent.MULTIPLE_MATCHES_NUR.key, null)
                        measurement.trackPageView(CreateLoginEvent.NUR_SECTION.key, LoginErrorType.MULTIPLE_MATCHES_NUR.key)
                        updateState(UiState.Error(AuthErrorCode.UNKNOWN_ERROR, RecoveryAction.RETRY))
                    }

                    is EnrollmentStatus.PartialMatch -> {
                        // Only the analytics keys distinguish this case from MoreDataRequired; the
                        // state set is identical.
                        analytics.logEvent(LoginErrorEvent.PARTIAL_MATCH_NUR.key, null)
                        measurement.trackPageView(CreateLoginEvent.NUR_SECTION.key, LoginErrorType.PARTIAL_MATCH_NUR.key)
                        updateState(UiState.Error(AuthErrorCode.UNKNOWN_ERROR, RecoveryAction.RETRY))
                    }

                    else ->
                        updateState(defaultError)
                }
            }
        }
    }

    /**
     * Starts the session login after a NUR match and moves to the OTP step or shows an error.
     */
    override fun startLoginCreation() {
        // Also clears whatever state getAttributes left, because this method is entered from there
        // as well as from outside.
        updateState(UiState.Dismissed)
        val bapData = getBAPData()
        viewModelScope.launch {
            val tmxInit = threatMetrix.beginFlow(FlowType.NUR.key, TmxProfilingManager.TMX_DETAILS.tmxSessionId)
            TmxProfilingManager.TMX_DETAILS = tmxInit
            val result =
                withContext(ioDispatcher) {
                    runCatching {
                        // The request is built with PasswordRequest defaults; the session is tied
                        // to the user only through the TMX details and BAP header.
                        useCases.loginWithPassword(
                            request = PasswordRequest(),
                            tmxDetails = TmxProfilingManager.TMX_DETAILS,
                            sessionId = bapData
                        ).runSuspend()
                    }
                }
            result.onFailure { updateState(defaultError) }
            result.onSuccess { result ->
                when (result) {
                    // The OTP status is published as UiState.Timeout; the screen must treat that
                    // state as the signal for the OTP step.
                    SessionLoginStatus.SessionLoginOTP ->
                        updateState(UiState.Timeout)

                    // A fraud block sends the user to call support; all other statuses show the
                    // generic retry error.
                    SessionLoginStatus.SessionLoginUserBlockedFraudError ->
                        updateState(UiState.Error(AuthErrorCode.USER_BLOCKED, RecoveryAction.CALL_FIDELITY))

                    else ->
                        updateState(defaultError)
                }
            }
        }
    }

    /**
     * Clears the error code and resets the UI state to [UiState.Idle].
     */
    override fun dismissError() {
        // Same two state changes as onAuthenticated, but without any analytics.
        updateErrorCode(SecurityCodeError.NOERRORCODE)
        updateState(UiState.Idle)
    }

    /**
     * Submits the new username and password for the new user enrollment process.
     */
    override fun createLogin(loginRequest: LoginRequest) {
        updateState(UiState.Dismissed)

        // The state stays Dismissed until the call below returns and, on success, until
        // enrollTwoFactor finishes as well.
        viewModelScope.launch {
            // Here the TMX flow is started before the BAP data is read, the reverse of
            // getAttributes and startLoginCreation.
            val tmxInit = threatMetrix.beginFlow(FlowType.NUR.key, TmxProfilingManager.TMX_DETAILS.tmxSessionId)
            TmxProfilingManager.TMX_DETAILS = tmxInit
            // BAP data is read after the shared TMX details are replaced.
            val bapData = getBAPData()
            val result =
                withContext(ioDispatcher) {
                    runCatching {
                        // The credentials are trimmed inside the coroutine from the request
                        // captured when createLogin was called.
                        useCases.getEnrollmentStatus(
                            request =
                                EnrollmentRequest(
                                    username = loginRequest.username.trim(),
                                    password = loginRequest.password.trim()
                                ),
                            tmxDetails = TmxProfilingManager.TMX_DETAILS,
                            sessionId = bapData
                        ).runSuspend()
                    }
                }
            result.onFailure { updateState(defaultError) }
            result.onSuccess { enrollResult ->
                when (enrollResult) {
                    // Both success kinds chain into enrollTwoFactor, which sets EnrollmentConfirm;
                    // no Success state is set here.
                    EnrollmentStatus.EnrollmentSuccess, EnrollmentStatus.NewEnrollmentSuccess ->
                        enrollTwoFactor()

                    // A taken username is shown with a retry action and is not logged.
                    EnrollmentStatus.UsernameError ->
                        updateState(UiState.Error(AuthErrorCode.NEW_USER_REGISTRATION_USERNAME_NOT_AVAILABLE, RecoveryAction.RETRY))

                    EnrollmentStatus.UsernameInvalidCharactersError -> {
                        // Invalid characters are recorded with NUR_USERNAME_ISSUE_ERROR before the
                        // username-issue error is shown.
                        analytics.recordException(
                            IllegalFlowStateException(null, result.exceptionOrNull()),
                            
                                mapOf(
                                    "errorCode" to ZalviTorError.NUR_USERNAME_ISSUE_ERROR.code,
                                    "logLevel" to "ERROR"
                                )
                        )
                        updateState(UiState.Error(AuthErrorCode.NEW_USER_REGISTRATION_USERNAME_ISSUE, RecoveryAction.RETRY))
                    }

                    EnrollmentStatus.PasswordError -> {
                        // A password rejection is recorded with NUR_PASSWORD_ISSUE_ERROR but shown
                        // to the user as a general enrollment issue.
                        analytics.recordException(
                            IllegalFlowStateException(null, result.exceptionOrNull()),
                            
                                mapOf(
                                    "errorCode" to ZalviTorError.NUR_PASSWORD_ISSUE_ERROR.code,
                                    "logLevel" to "ERROR"
                                )
                        )
                        updateState(UiState.Error(AuthErrorCode.NEW_USER_REGISTRATION_ENROLLMENT_ISSUE, RecoveryAction.RETRY))
                    }

                    EnrollmentStatus.BAPBlock -> {
                        // A BAP block is logged as an event and a page view, not as an exception,
                        // and is shown with its own error code.
                        analytics.logEvent(LoginErrorEvent.BAP_BLOCK.key, null)
                        measurement.trackPageView(CreateLoginEvent.NUR_SECTION.key, LoginErrorType.BAP_BLOCK.key)
                        updateState(UiState.Error(AuthErrorCode.BAP_BLOCKED_ERROR, RecoveryAction.RETRY))
                    }

                    EnrollmentStatus.UnknownError -> {
                        // UnknownError is recorded with NUR_REGISTER_ERROR; the else branch shows
                        // the same defaultError without a record.
                        analytics.recordException(
                            IllegalFlowStateException(null, result.exceptionOrNull()),
                            
                                mapOf(
                                    "errorCode" to ZalviTorError.NUR_REGISTER_ERROR.code,
                                    "logLevel" to "ERROR"
                                )
                        )
                        updateState(defaultError)
                    }

                    else ->
                        updateState(defaultError)
                }
            }
        }
    }

    /**
     * Stores the entered username and updates its validation status (userNameValidated).
     */
    override fun onUsernameChanged(
        value: String,
        isValid: Boolean
    ) {
        // Stores the typed username and its validity, and clears triggerValidation, so a
        // validation forced by setSubmitted stops showing once the user edits the field.
        with(stateFlow) {
            while (true) {
                // this.value is needed because the value parameter would otherwise shadow the
                // flow's value property inside with.
                val currentState = this.value
                val updated =
                    currentState.copy(
                        userInformation = currentState.userInformation.copy(userName = value),
                        validation =
                            currentState.validation.copy(
                                userNameValidated = isValid,
                                triggerValidation = false
                            )
                    )
                if (compareAndSet(currentState, updated)) break
            }
        }
    }

    /**
     * Updates the validation status for the password field (passwordValidated).
     */
    override fun onPasswordChanged(
        value: String,
        isValid: Boolean
    ) {
        // Only the validity flag changes, and triggerValidation is cleared as in
        // onUsernameChanged.
        with(stateFlow) {
            while (true) {
                val currentState = this.value
                val updated =
                    currentState.copy(
                        validation =
                            currentState.validation.copy(
                                passwordValidated = isValid,
                                triggerValidation = false
                            )
                    )
                if (compareAndSet(currentState, updated)) break
            }
        }
    }

    /**
     * Updates the validation status for the confirm password field (password2Validated).
     */
    override fun onPassword2Changed(
        value: String,
        isValid: Boolean
    ) {
        // No comparison with the first password happens here; isValid is taken as given and stored
        // as password2Validated.
        with(stateFlow) {
            while (true) {
                val currentState = this.value
                val updated =
                    currentState.copy(
                        validation =
                            currentState.validation.copy(
                                password2Validated = isValid,
                                triggerValidation = false
                            )
                    )
                if (compareAndSet(currentState, updated)) break
            }
        }
    }

    /**
     * Sets the visibility for the MFA learning module.
     *
     * @param show The new visibility state.
     */
    override fun setShowLearnMfa(show: Boolean) {
        with(stateFlow) {
            while (true) {
                val currentState = value
                // Only showLearnMFA changes; the masking flags in util are copied unchanged.
                val updated = currentState.copy(util = currentState.util.copy(showLearnMFA = show))
                if (compareAndSet(currentState, updated)) break
            }
        }
    }

    /**
     * Forces or clears the trigger for form validation in the UI.
     *
     * @param isTriggered The new state of the trigger.
     */
    override fun setSubmitted(isTriggered: Boolean) {
        // Passing true forces the form to show its validation; any of the three field handlers
        // sets it back to false.
        with(stateFlow) {
            while (true) {
                val currentState = value
                val updated =
                    currentState.copy(
                        validation = currentState.validation.copy(triggerValidation = isTriggered)
                    )
                if (compareAndSet(currentState, updated)) break
            }
        }
    }

    /**
     * Toggles the first masked flag (isMasked) of the util state.
     */
    override fun togglePasswordMask() {
        with(stateFlow) {
            while (true) {
                val currentState = value
                // Flips the current flag, e.g. isMasked true becomes false; the copy is built from
                // the value just read, so a retry flips the latest value, not an old one.
                val updated = currentState.copy(util = currentState.util.copy(isMasked = !currentState.util.isMasked))
                if (compareAndSet(currentState, updated)) break
            }
        }
    }

    /**
     * Toggles the second masked flag (isMasked2) of the util state.
     */
    override fun togglePassword2Mask() {
        with(stateFlow) {
            while (true) {
                val currentState = value
                // Independent of isMasked, so the two password fields can be masked or shown
                // separately.
                val updated = currentState.copy(util = currentState.util.copy(isMasked2 = !currentState.util.isMasked2))
                if (compareAndSet(currentState, updated)) break
            }
        }
    }
}
