/*
 * Drives a password reset screen flow by holding one PasswordResetState in a StateFlow and
 * replacing it with copy() after each user action or server reply. User steps (updateName,
 * updateDob, submitRequest, onBack, resetPassword) push the screen they leave onto the navigator
 * stack, and onRetry pops it to go back. Identity search, password status, session login, username
 * lookup, device enrollment and reset all go through useCases on ioDispatcher inside runCatching,
 * so a thrown call becomes the generic retry error. A successful search chains into
 * getPasswordStatus and then sessionLogin. Each call that passes TMX details first replaces the
 * shared TmxProfilingManager.TMX_DETAILS with a new flow.
 */
package app.passwordreset

import analytics.AnalyticsReporter
import analytics.ZalviTorBapEndpoint
import analytics.ZalviTorError
import analytics.IllegalFlowStateException
import analytics.LoginErrorEvent
import analytics.LoginErrorType
import analytics.PasswordResetEvent
import analytics.PasswordResetLogEvent
import analytics.buildLookupQuery
import androidx.lifecycle.viewModelScope
import app.auth.AppComponent
import app.auth.ZalviTorManager
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.RecoveryAction
import app.biometric.enroll.passwordRegex
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.zalvitor.support.TmxProfilingManager
import app.zalvitor.support.TmxProfilingManager.FlowType
import app.logging2.AppLogger
import app.passwordreset.FieldValidation.DobValidation
import app.passwordreset.FieldValidation.NameValidation
import app.passwordreset.FieldValidation.PasswordValidation
import app.passwordreset.FieldValidation.SsnValidation
import app.passwordreset.PasswordResetUiModel.AutoLoginSuccess
import app.passwordreset.PasswordResetUiModel.Dismissed
import app.passwordreset.PasswordResetUiModel.Done
import app.passwordreset.PasswordResetUiModel.Error
import app.passwordreset.PasswordResetUiModel.ZalviTorResult
import app.passwordreset.PasswordResetUiModel.Idle
import app.passwordreset.PasswordResetUiModel.Initial
import app.passwordreset.PasswordResetUiModel.Loading
import app.passwordreset.PasswordResetUiModel.Locked
import app.passwordreset.PasswordResetUiModel.ResetComplete
import app.passwordreset.PasswordResetUiModel.Retry
import app.passwordreset.PasswordResetUiModel.Submitting
import app.passwordreset.PasswordResetUiModel.SubmittingRequest
import app.passwordreset.PasswordResetUiModel.UsernameScreen
import app.sensor.SensorDataUtils
import app.session.ResponseStatus
import app.session.ResponseStatusMapper
import app.trusteddevice.PridaniaAuthRepository
import validation.StringValidators.equalTo
import validation.StringValidators.matchesPattern
import validation.StringValidators.required
import validation.ValidationResult
import authentication.AuthManager
import com.solberia.pridania.domain.model.EnrollmentRequest
import com.solberia.pridania.domain.model.EnrollmentStatus
import com.solberia.pridania.domain.model.PasswordRequest
import com.solberia.pridania.domain.model.PasswordResetRequest
import com.solberia.pridania.domain.model.PasswordStatus
import com.solberia.pridania.domain.model.PasswordStatusRequest
import com.solberia.pridania.domain.model.RequestBaseInfo
import com.solberia.pridania.domain.model.SearchRequest
import com.solberia.pridania.domain.model.SessionLoginStatus
import com.solberia.zalvitor.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModel for the password reset flow.
 */
internal class PasswordResetViewModelImpl(
    private val useCases: PridaniaAuthRepository = FeatureRegistry.get<PridaniaDomainStore>(nameOf<PridaniaDomainStore>()).bridge,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val getBAPData: () -> String = { SensorDataUtils.getSensorData() },
    private val measurement: AnalyticsReporter = AnalyticsReporter(),
    private val threatMetrix: TmxProfilingManager = TmxProfilingManager(),
    private val shouldAutoEnrollInMFAWithPasswordReset: () -> Boolean = {
        FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).zalviTorConfig().featureFlags().autoEnrollInMfaCheck().invoke()
    },
    private val bioContext: () -> String = { FeatureRegistry.get<AuthManager>(nameOf<AuthManager>()).currentSessionTag().orEmpty() },
) : PasswordResetViewModel() {

    // The single source of UI state. Every method writes it by copying the current value, so
    // fields such as username, errorCode and the error flags persist across screen changes unless
    // a copy overrides them.
    private val mutableState = MutableStateFlow(PasswordResetState())
    override val uiState: StateFlow<PasswordResetState> = mutableState

    private var zalviTorReady: Boolean = false
    // Back stack of screens to restore on retry. Each forward step pushes the screen it leaves,
    // and onRetry pops the most recent entry, so the order of pushes decides where retry lands.
    private val navigator =
        ArrayDeque<PasswordResetUiModel>()

    // Resolved from FeatureRegistry at construction, unlike the constructor parameters, so it
    // cannot be swapped in through the constructor.
    private val tracker: AppLogger = FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).zalviTorConfig().logger()

    // Runs after a successful identity search and decides, from the password status the server
    // returns, whether to continue into a session login or stop on a screen or error.
    private fun getPasswordStatus(sensorData: String) {
        viewModelScope.launch {
            // An exception thrown by the call is captured by runCatching and shows the generic
            // retry error.
            val result = withContext(ioDispatcher) {
                // Wrapping the call in runCatching inside withContext means the when below runs
                // back on the launching coroutine's context, not on ioDispatcher.
                runCatching {
                    // Unlike the other calls, this one sends no TMX details and does not start a
                    // new profiling flow. The sensor data from the search is reused as the session
                    // id.
                    useCases.getPasswordStatus(
                        PasswordStatusRequest(),
                        tmxDetails = null,
                        sessionId = sensorData,
                    ).runSuspend()
                }
            }
            result.onFailure { mutableState.value = mutableState.value.copy(uiModel = unknownErrorEffect) }
            result.onSuccess { resultCode ->
                when (resultCode) {
                    // These three statuses share one path, so each of them continues into
                    // sessionLogin rather than stopping here.
                    PasswordStatus.PasswordResetSuccess,
                    PasswordStatus.PasswordResetBlocked,
                    PasswordStatus.PasswordResetExpired ->
                        sessionLogin()
                    // No further call is made for this status. The flow stops on
                    // SubmittingRequest.
                    PasswordStatus.PasswordResetUnavailable ->
                        mutableState.value = mutableState.value.copy(uiModel = SubmittingRequest)
                    PasswordStatus.PasswordUnavailable ->
                        mutableState.value = mutableState.value.copy(
                            uiModel = Error(AuthErrorCode.PASSWORD_RESET_PASSWORD_ISSUE, RecoveryAction.CALL_FIDELITY),
                        )
                    else -> {
                        // Any other status is recorded with its toString() as the message, tagged
                        // with the verified-error code, before the generic retry error is shown.
                        tracker.recordException(
                            IllegalFlowStateException(resultCode.toString()),
                            mapOf("errorCode" to ZalviTorError.PWR_VERIFIED_ERROR.code, "logLevel" to "ERROR"),
                        )
                        mutableState.value = mutableState.value.copy(uiModel = unknownErrorEffect)
                    }
                }
            }
        }
    }

    // One shared Error instance is reused by every failure path that offers a retry. It is built
    // during construction, before any coroutine can read it.
    private val unknownErrorEffect = Error(AuthErrorCode.UNKNOWN_ERROR, RecoveryAction.RETRY)

    // Only an empty string counts as empty. For example, "   " passes this check, and
    // submitRequest then trims it to an empty value in the search query.
    private fun isEmptyInput(ssn: String) = ssn.isEmpty()

    // Enrolls the device with the username held in state and the given password. On success it
    // publishes AutoLoginSuccess, and on any other outcome it shows the generic retry error.
    override fun autoLogin(password: String) {
        mutableState.value = mutableState.value.copy(uiModel = Submitting)

        // Username and password are trimmed here. resetPassword sends its password as given.
        val request = EnrollmentRequest(username = mutableState.value.username.trim(), password = password.trim())

        viewModelScope.launch {
            // The sensor data is read inside the coroutine here, while the other methods read it
            // before launching.
            val sensorData = getBAPData()

            val profilingProvider = TmxProfilingManager
            // Replaces the process-wide TMX details with a LOGIN flow that carries over the
            // previous session id, so the enrollment call below sends the new details.
            profilingProvider.TMX_DETAILS = threatMetrix.beginFlow(FlowType.LOGIN.key, profilingProvider.TMX_DETAILS.tmxSessionId)

            val result = withContext(ioDispatcher) {
                runCatching {
                    useCases.enrollDeviceRequest(
                        requestEnrollment = request,
                        tmxDetails = profilingProvider.TMX_DETAILS,
                        sessionId = sensorData,
                        tokenLocation = "HEADER",
                    ).runSuspend()
                }
            }
            result.onFailure { mutableState.value = mutableState.value.copy(uiModel = unknownErrorEffect) }
            result.onSuccess { status ->
                when (status) {
                    is SessionLoginStatus.SessionSuccess -> {
                        // The session context is updated before AutoLoginSuccess is published, so
                        // anything that reacts to that model already sees the new context.
                        ZalviTorManager.updateSessionContext(status.context)
                        mutableState.value = mutableState.value.copy(uiModel = AutoLoginSuccess(responseStatus = ResponseStatusMapper.toResponseStatus(status)))
                    }
                    else -> mutableState.value = mutableState.value.copy(uiModel = unknownErrorEffect)
                }
            }
        }
    }

    /**
     * Looks up the username for the current session and shows it, or an error when it can't be resolved.
     */
    override fun handleAutoLogin(zalviTorStatus: ResponseStatus) {
        // This is the only assignment of zalviTorReady. Once true it stays true for the life of this
        // ViewModel, and a later successful reset then reports LoginSuccess.
        if (zalviTorStatus == ResponseStatus.LoginSuccess) zalviTorReady = true
        // Submitting is shown at once, before the lookup starts, and stays until one of the
        // branches below replaces it.
        mutableState.value = mutableState.value.copy(uiModel = Submitting)

        // Sensor data is read on the calling thread and passed as the lookup token.
        val sensorData = getBAPData()
        tracker.logEvent(
            ZalviTorBapEndpoint.ZALVITOR_IDENTITYNAME.label,
            null,
        )

        viewModelScope.launch {
            val result =
                withContext(ioDispatcher) {
                    runCatching { useCases.getIdentityUsername(
                        tmxDetails = null,
                        token = sensorData,
                    ).runSuspend()
                    }
                }
            // A thrown lookup shows the retry error and leaves the username in state unchanged.
            result.onFailure { mutableState.value = mutableState.value.copy(uiModel = unknownErrorEffect) }
            result.onSuccess { status ->
                when (status.responseBaseInfo?.status?.code) {
                    // Code 1200 takes the returned username. A null name in this branch is treated
                    // as a failure rather than shown as blank.
                    1200 -> {
                        val userName = status.userName
                        if (userName != null) {
                            mutableState.value =
                                mutableState.value.copy(
                                    uiModel = UsernameScreen(userName),
                                    username = userName,
                                )
                        } else {
                            mutableState.value = mutableState.value.copy(uiModel = unknownErrorEffect)
                        }
                    }

                    // Code 1204 logs and tracks the event, then shows the username screen with an
                    // empty username, which also clears any username stored earlier.
                    1204 -> {
                        tracker.logEvent(
                            PasswordResetLogEvent.USERNAME_IS_NOT_AN_ACI.key,
                            null,
                        )
                        measurement.trackPageView(
                            PasswordResetEvent.PASSWORD_RESET_SECTION.key,
                            PasswordResetEvent.USERNAME_IS_NOT_AN_ACI.key,
                        )
                        mutableState.value =
                            mutableState.value.copy(
                                uiModel = UsernameScreen(""),
                                username = "",
                            )
                    }

                    else -> {
                        // Any other code, including a null one, records an exception tagged with
                        // the username error code and then still moves to the username screen.
                        val exception =
                            IllegalFlowStateException(result.toString())
                        tracker.recordException(
                            exception,
                            mapOf("errorCode" to ZalviTorError.PWR_AUTH_USERNAME_ERROR.code, "logLevel" to "ERROR"),
                        )

                        // The localized no-username text is read from the application's resources.
                        // It is stored both as the screen text and as the username in state, so a
                        // later autoLogin or onBack uses this text as the username.
                        val noUsernameMessage = FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).dependencies()
                            .application().getString(R.string.ft_pwr_no_username)
                        mutableState.value =
                            mutableState.value.copy(
                                uiModel = UsernameScreen(noUsernameMessage),
                                username = noUsernameMessage,
                            )
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * The rules are built on every call because equalTo captures the first password. The list
         * always runs in the order required, pattern, equality.
         */
        fun passwordRules(password: String): List<(String) -> ValidationResult> =
            listOf(required(), matchesPattern(passwordRegex()), equalTo(password))
    }

    // Restores the screen most recently pushed by a forward step. For example, after updateName,
    // updateDob and submitRequest the stack is [Initial, ResetComplete, Done], and one retry shows
    // Done and leaves [Initial, ResetComplete]. With an empty stack it does nothing.
    override fun onRetry() {
        if (navigator.isEmpty()) return
        // The model is read before removal because last() throws on an empty deque. The isEmpty
        // check above guards this.
        mutableState.value = mutableState.value.copy(uiModel = navigator.last())
        navigator.removeLast()
    }

    // Tracks the date-of-birth action, then either flags an empty date or moves forward to Done.
    override fun updateDob(dob: String) {
        measurement.trackEvent(
            PasswordResetEvent.PASSWORD_RESET_SECTION.key,
            PasswordResetEvent.USER_LOOKUP_DOB.key,
            PasswordResetEvent.DOB_ACTION.key,
        )
        // An empty date keeps the user on ResetComplete with dobError set and pushes nothing, so
        // retry still returns to the earlier screen.
        if (dob.isEmpty()) {
            mutableState.value = mutableState.value.copy(uiModel = ResetComplete, dobError = true)
            return
        }
        // ResetComplete is pushed so that a retry from Done comes back to the date-of-birth step.
        navigator.add(ResetComplete)
        mutableState.value = mutableState.value.copy(uiModel = Done, dobError = false)
    }

    // The names are not read here. Only the analytics event, the push of Initial and the move to
    // ResetComplete happen.
    override fun updateName(firstName: String, lastName: String) {
        measurement.trackEvent(
            PasswordResetEvent.PASSWORD_RESET_SECTION.key,
            PasswordResetEvent.USER_LOOKUP.key,
            PasswordResetEvent.NAME_ACTION.key,
        )
        navigator.add(Initial)
        mutableState.value = mutableState.value.copy(uiModel = ResetComplete)
    }

    // Validates the SSN, pushes Done, searches for the enrollment with a query built from the
    // trimmed fields, and on a match chains into getPasswordStatus.
    override fun submitRequest(submitRequest: SubmitRequest) {
        tracker.logEvent(
            PasswordResetLogEvent.CALL_IDENTITY_SEARCH.key,
            null,
        )
        measurement.trackPageView(
            PasswordResetEvent.PASSWORD_RESET_SECTION.key,
            PasswordResetEvent.CALL_IDENTITY_SEARCH.key,
        )

        // Only the SSN is checked here. An empty SSN flags ssnError, returns before any push or
        // network call, and leaves the user on Done.
        if (isEmptyInput(submitRequest.ssn)) {
            mutableState.value = mutableState.value.copy(uiModel = Done, ssnError = true)
            return
        }

        // Done is pushed before the request is sent, so any error screen reached afterwards can be
        // retried back to Done.
        navigator.add(Done)
        mutableState.value = mutableState.value.copy(uiModel = Submitting)

        // Every field is trimmed before the query is built. For example, a first name " Ann " is
        // sent as "Ann".
        val request = SearchRequest(filter = buildLookupQuery(submitRequest.firstName.trim(), submitRequest.lastName.trim(), submitRequest.dob.trim(), submitRequest.ssn.trim()))

        // The same sensor data is reused by getPasswordStatus if the search succeeds.
        val sensorData = getBAPData()
        tracker.logEvent(
            ZalviTorBapEndpoint.ZALVITOR_IDENTITYSEARCH.label,
            null,
        )

        viewModelScope.launch {
            val profilingProvider = TmxProfilingManager
            // A FORGOT flow replaces the shared TMX details, carrying over the previous session
            // id.
            profilingProvider.TMX_DETAILS = threatMetrix.beginFlow(FlowType.FORGOT.key, profilingProvider.TMX_DETAILS.tmxSessionId)
            val result = withContext(ioDispatcher) {
                runCatching {
                    useCases.searchEnrollment(
                        request = request,
                        tmxDetails = profilingProvider.TMX_DETAILS,
                        sessionId = sensorData,
                    ).runSuspend()
                }
            }
            result.onFailure { mutableState.value = mutableState.value.copy(uiModel = unknownErrorEffect) }
            result.onSuccess { status ->
                when (status) {
                    is EnrollmentStatus.EnrollmentSuccess -> {
                        measurement.trackPageView(
                            PasswordResetEvent.PASSWORD_RESET_SECTION.key,
                            PasswordResetEvent.USER_LOOKUP_SUCCESS.key,
                        )
                        tracker.logEvent(
                            PasswordResetLogEvent.USER_LOOKUP_SUCCESS.key,
                            null,
                        )
                        // No new model is set here, so Submitting stays on screen until
                        // getPasswordStatus publishes its result.
                        getPasswordStatus(sensorData)
                    }

                    is EnrollmentStatus.NoMatchFound -> {
                        measurement.trackPageView(
                            PasswordResetEvent.PASSWORD_RESET_SECTION.key,
                            LoginErrorType.NO_MATCH_PWR.key,
                        )
                        tracker.logEvent(
                            LoginErrorEvent.NO_MATCH_PWR.key,
                            null,
                        )
                        // The no-match code is stored in errorCode as well as in the Error model,
                        // so it outlives the Error screen in state.
                        val code = AuthErrorCode.PASSWORD_RESET_NO_MATCH
                        mutableState.value =
                            mutableState.value.copy(
                                uiModel =
                                    Error(
                                        code,
                                        RecoveryAction.CALL_FIDELITY,
                                    ),
                                errorCode = code,
                            )
                    }

                    else -> {
                        // Other enrollment statuses are recorded with the verified-complete error
                        // code and show the generic retry error.
                        tracker.recordException(
                            IllegalFlowStateException(status.toString()),
                            mapOf("errorCode" to ZalviTorError.PWR_VERIFIED_COMPLETE_ERROR.code, "logLevel" to "ERROR"),
                        )
                        mutableState.value = mutableState.value.copy(uiModel = unknownErrorEffect)
                    }
                }
            }
        }
    }

    // Moves straight to the Continue result without pushing onto the back stack.
    override fun onNext(){
        mutableState.value = mutableState.value.copy(uiModel = ZalviTorResult(ResponseStatus.Continue))
    }

    // Tracks the confirm action, pushes the username screen built from the stored username, then
    // shows Idle with the password error cleared.
    override fun onBack(){
        measurement.trackEvent(
            PasswordResetEvent.PASSWORD_RESET_SECTION.key,
            PasswordResetEvent.CONFIRM_NEW_PASSWORD.key,
            PasswordResetEvent.CONFIRM_ACTION.key,
        )
        // The pushed UsernameScreen is rebuilt from state, so a retry after this step shows
        // whatever username the state holds at that moment.
        navigator.add(UsernameScreen(mutableState.value.username))
        mutableState.value = mutableState.value.copy(uiModel = Idle, passwordError = false)
    }


    /**
     * Sets the error flag of the field named by [action], retrying until the state update is applied atomically.
     */
    override fun onAction(action: FieldValidation){
        // This is a compare-and-set loop. If another write replaces the state between the read and
        // compareAndSet, the loop reads again and reapplies only the one error flag, so the other
        // write is not lost.
        while (true) {
            val currentState = mutableState.value
            val updatedState = when (action) {
                is DobValidation -> currentState.copy(dobError = action.error)
                is SsnValidation -> currentState.copy(ssnError = action.error)
                is NameValidation -> currentState.copy(nameError = action.error)
                is PasswordValidation -> currentState.copy(passwordError = action.error)
            }

            if (mutableState.compareAndSet(currentState, updatedState)) break
        }
    }

    // Only records whether each entry passes. It sets no error flags and does not change the ui
    // model.
    override fun submitPasswords(password: String, password2: String){
        val passwordResults = passwordRules(password).map { rule -> rule(password) }
        // The second entry is checked against the rules built from the first password, so its
        // equalTo step compares it with the first entry. The first entry's own equalTo step
        // compares it with itself.
        val password2Results = passwordRules(password).map { rule -> rule(password2) }
        // all on the list of results needs every rule to succeed. For example, a password that
        // fails only the pattern still makes this false.
        val allPasswordValid = passwordResults.all { it.isSuccess }
        val allPassword2Valid = password2Results.all { it.isSuccess }
        mutableState.value = mutableState.value.copy(
            passwordValidated =
                allPasswordValid,
            password2Validated =
                allPassword2Valid,
        )
    }

    // Pushes Idle, sends the new password as given, and then picks the result screen from the
    // enrollment status and the zalviTorReady and auto-enroll checks.
    override fun resetPassword(password: String) {
        // Idle is pushed so that a retry from the error screens below returns to the password
        // entry step.
        navigator.add(Idle)
        mutableState.value = mutableState.value.copy(uiModel = Submitting)

        val sensorData = getBAPData()
        tracker.logEvent(
            ZalviTorBapEndpoint.ZALVITOR_PASSWORDRESET.label,
            null,
        )

        viewModelScope.launch {
            val profilingProvider = TmxProfilingManager
            // A PWR flow replaces the shared TMX details before the reset call reads them.
            profilingProvider.TMX_DETAILS = threatMetrix.beginFlow(FlowType.PWR.key, profilingProvider.TMX_DETAILS.tmxSessionId)
            val enrollRequest =
                PasswordResetRequest(
                    newPassword = password,
                )

            val result =
                withContext(ioDispatcher) {
                    runCatching {
                        useCases.resetPassword(
                            request = enrollRequest,
                            tmxDetails = profilingProvider.TMX_DETAILS,
                            sessionId = sensorData,
                        ).runSuspend()
                    }
                }

            // This runs after the call whether it succeeded or threw, so the session context is
            // refreshed from bioContext before any result model is published.
            ZalviTorManager.updateSessionContext(bioContext())

            result.onFailure { mutableState.value = mutableState.value.copy(uiModel = unknownErrorEffect) }
            result.onSuccess { status ->
                when (status) {
                    is EnrollmentStatus.EnrollmentSuccess -> {
                        // A flow that entered through handleAutoLogin with LoginSuccess takes
                        // priority over the auto-enroll flag. The flag is read only when the reset
                        // succeeds, not when the request starts.
                        if (zalviTorReady) {
                            mutableState.value = mutableState.value.copy(uiModel = ZalviTorResult(ResponseStatus.LoginSuccess))
                         }else if(shouldAutoEnrollInMFAWithPasswordReset()){
                            mutableState.value =
                                mutableState.value.copy(
                                    uiModel = Loading,
                                )
                        } else {
                            // With neither condition met, the flow ends with a Continue result,
                            // the same model onNext publishes.
                            mutableState.value = mutableState.value.copy(uiModel = ZalviTorResult(ResponseStatus.Continue))
                        }
                    }

                    is EnrollmentStatus.BAPBlock, is EnrollmentStatus.UserBlockedForPasswordReset -> {
                        // Both block statuses share USER_BLOCKED with a call action. The code is
                        // stored in errorCode as well as in the model.
                        val code = AuthErrorCode.USER_BLOCKED
                        mutableState.value =
                            mutableState.value.copy(
                                uiModel =
                                    Error(
                                        code,
                                        RecoveryAction.CALL_FIDELITY,
                                    ),
                                errorCode = code,
                            )
                        // Blocks are recorded at WARN level, while the other failure paths here
                        // and elsewhere use ERROR.
                        tracker.recordException(
                            IllegalFlowStateException(code.toString()),
                            mapOf("errorCode" to ZalviTorError.PWR_ENROLLMENT_BLOCKED.code, "logLevel" to "WARN"),
                        )
                    }

                    else -> {
                        // Any other status offers a retry, and retry then pops the Idle pushed at
                        // the start.
                        val code = AuthErrorCode.PASSWORD_RESET_ENROLLMENT_ISSUE
                        mutableState.value =
                            mutableState.value.copy(
                                uiModel =
                                    Error(
                                        code,
                                        RecoveryAction.RETRY,
                                    ),
                                errorCode = code,
                            )
                        tracker.recordException(
                            IllegalFlowStateException(code.toString()),
                            mapOf("errorCode" to ZalviTorError.PWR_ENROLLMENT_ERROR.code, "logLevel" to "ERROR"),
                        )
                    }
                }
            }
        }
    }

    // Logs in with the session that the earlier steps established, and maps the returned status to
    // the next screen.
    private fun sessionLogin() {
        val sensorData = getBAPData()
        tracker.logEvent(
            ZalviTorBapEndpoint.ZALVITOR_SESSIONLOGIN.label,
            null,
        )

        viewModelScope.launch {
            val profilingProvider = TmxProfilingManager
            // A PWR flow replaces the shared TMX details again, so the login sends details
            // separate from the search's FORGOT flow.
            profilingProvider.TMX_DETAILS = threatMetrix.beginFlow(FlowType.PWR.key, profilingProvider.TMX_DETAILS.tmxSessionId)
            val result = withContext(ioDispatcher) {
                runCatching {
                    // The request carries only a default RequestBaseInfo. The sensor data and the
                    // TMX details are the only other inputs sent.
                    useCases.loginWithPassword(
                        request = PasswordRequest(requestBaseInfo = RequestBaseInfo()),
                        tmxDetails = profilingProvider.TMX_DETAILS,
                        sessionId = sensorData,
                    ).runSuspend()
                }
            }
            // Each session-login status maps to one model: SVIP to Dismissed, TOTP to Retry, OTP
            // to Locked. Anything else, or a thrown call, maps to the generic retry error.
            result.onFailure { mutableState.value = mutableState.value.copy(uiModel = unknownErrorEffect) }
            result.onSuccess { status ->
                mutableState.value = mutableState.value.copy(uiModel =
                when (status) {
                    is SessionLoginStatus.SessionLoginSVIP -> Dismissed
                    is SessionLoginStatus.SessionLoginTOTP -> Retry
                    is SessionLoginStatus.SessionLoginOTP -> Locked
                    else -> unknownErrorEffect
                }
            )}
        }
    }

}
