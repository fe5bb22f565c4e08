/*
 * Runs a two-factor sign-in flow. It loads the user's phone numbers, lets the user pick one, sends
 * and checks a one-time code, and can register the device as trusted. Every change goes into a
 * single MutableStateFlow of TwoFAState, and the public StateFlows are projections of it. Network
 * calls go through the repository on ioDispatcher, each wrapped in runCatching so a failure
 * arrives as a Result rather than an exception. The internal invoke helpers at the end expose
 * private steps to code outside the class. SendOtpAction, VerifyOtpAction and
 * VoiceOtpRequestAction receive this view model as a constructor argument.
 */
package app.twofa

import androidx.lifecycle.viewModelScope
import app.auth.AppComponent
import app.auth.headers.AvailablePhoneNumber
import app.biometric.enroll.AuthErrorCode
import app.biometric.enroll.RecoveryAction
import app.core.mvi.FeatureRegistry
import app.pridania.PridaniaDomainStore
import app.sensor.SensorDataUtils
import app.session.ResponseStatus
import app.session.ResponseStatusMapper
import app.trusteddevice.PridaniaAuthRepository
import app.twofa.challenge.TwoFASource
import analytics.AnalyticsReporter
import analytics.ZalviTorError
import analytics.IllegalFlowStateException
import analytics.LoginErrorEvent
import analytics.LoginErrorType
import analytics.SecurityCodeError
import analytics.TwoFaAnalytics
import analytics.TwoFactorScreen
import com.solberia.pridania.domain.model.PasswordRequest
import com.solberia.pridania.domain.model.PhoneNumbersResponse
import com.solberia.pridania.domain.model.RequestBaseInfo
import com.solberia.pridania.domain.model.TrustedDeviceRequest
import com.solberia.pridania.domain.model.TrustedDeviceResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The lambda parameters are evaluated again on each call, so toggle changes are seen at once.
 * isVoiceToggle and isVoipToggle are plain Booleans read from FeatureRegistry once, when the view
 * model is constructed, and later toggle changes do not reach them.
 */
class TwoFaViewModel(
    internal val useCases: PridaniaAuthRepository = (FeatureRegistry.get<PridaniaDomainStore>(PridaniaDomainStore::class.java.name).bridge),
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val isTrustedDeviceToggleOn: () -> Boolean = { true },
    private val isIdVerificationToggleOn: () -> Boolean = { (FeatureRegistry.get<AppComponent>(AppComponent::class.java.name).core().toggles().idVerificationToggle()()) },
    private val checkIdVerificationEligibility: suspend () -> Boolean = { (FeatureRegistry.get<AppComponent>(AppComponent::class.java.name).core().toggles().voiceToggle()()) },
    private val getBAPData: () -> String = { SensorDataUtils.getSensorData() },
    internal val measurement: AnalyticsReporter = AnalyticsReporter(),
    private val isVoiceToggle: Boolean = (FeatureRegistry.get<AppComponent>(AppComponent::class.java.name).core().toggles().voiceToggle()()),
    private val isVoipToggle: Boolean = (FeatureRegistry.get<AppComponent>(AppComponent::class.java.name).core().toggles().voipToggle()()),
) : TwoFAViewModel() {

    // Single source of truth for the screen. Every setter below uses update, which swaps the whole
    // TwoFAState by compare-and-set, so concurrent coroutines cannot lose each other's copy
    // changes.
    internal val mutableState = MutableStateFlow(TwoFAState())
    private val state = mutableState.asStateFlow()
    // SharingStarted.Eagerly begins collecting in viewModelScope at construction, so .value is
    // current even before the UI subscribes. Like any StateFlow it drops a value equal to the
    // previous one, so setting the same ui model twice emits once.
    private val uiModelFlowSource: StateFlow<TwoFAUiState> = mutableState
        .map { it.uiModel }
        .stateIn(viewModelScope, SharingStarted.Eagerly, TwoFAUiState.Idle)
    override val uiStateFlow: StateFlow<TwoFAUiState>
        get() = uiModelFlowSource
    private val phoneNumberStateFlow: StateFlow<PhoneNumberState> = mutableState
        .map { it.phoneNumberState }
        .stateIn(viewModelScope, SharingStarted.Eagerly, PhoneNumberState())
    // Derived from the same source as phoneNumberStateFlow. The list stays empty until a
    // successful fetch in handlePhoneNumbers, and it is emptied again only when resendOtp resets
    // the whole state.
    override val availablePhonesFlow: StateFlow<List<AvailablePhoneNumber>> = mutableState
        .map { it.phoneNumberState.availableNumbers }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    override val selectedPhoneFlow: StateFlow<AvailablePhoneNumber> = mutableState
        .map { it.phoneNumberState.selectedPhone }
        .stateIn(viewModelScope, SharingStarted.Eagerly, AvailablePhoneNumber())
    private val otpStateFlow: StateFlow<OTPState> = mutableState
        .map { it.otpState }
        .stateIn(viewModelScope, SharingStarted.Eagerly, OTPState())
    override val errorCodeFlow: StateFlow<SecurityCodeError> = mutableState
        .map { it.otpState.errorCode }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SecurityCodeError.NOERRORCODE)
    // Starts at AttemptType.SMS until the first update from changeDeliveryType, onBackPressed or
    // clearError.
    override val codeSentSubTypeFlow: StateFlow<AttemptType> = mutableState
        .map { it.otpState.codeSentSubType }
        .stateIn(viewModelScope, SharingStarted.Eagerly, AttemptType.SMS)

    // Resolved from FeatureRegistry once, while the view model is initialised. Unlike measurement,
    // it cannot be passed in through the constructor.
    internal val analytics = (FeatureRegistry.get<AppComponent>(AppComponent::class.java.name).core().analytics())


    // Dismissed is emitted first, which clears any previous screen state. Numbers already held in
    // state skip the network and go straight to CodeSent. Otherwise getBAPData is read on the
    // calling thread before the coroutine starts, and the fetch runs on ioDispatcher.
    override fun startTwoFA(twoFASource: TwoFASource) {
        updateUiModel(TwoFAUiState.Dismissed)
        if (state.value.phoneNumberState.availableNumbers.isEmpty()) {
            analytics.logEvent(TwoFactorScreen.GET_PHONE_NUMBERS.key, null)
            val bapData = getBAPData()
            viewModelScope.launch {
                val result = withContext(ioDispatcher) {
                    runCatching { useCases.getPhoneNumbersRequest(token = bapData).runSuspend() }
                }
                handleContactsResult(result, twoFASource)
            }
        } else {
            updateUiModel(TwoFAUiState.CodeSent())
        }
    }

    private fun isTrustedDeviceEnabled(): Boolean = isTrustedDeviceToggleOn()

    // Reports through the ui model only. Status code 1200 maps to Completed; any other status
    // records TRUSTDEVICE_ERROR and asks for a retry. A thrown failure maps to USER_BLOCKED. If
    // the success value is not a TrustedDeviceResponse, no branch matches and the model stays
    // Dismissed.
    private fun registerTrustedDevice() {
        updateUiModel(TwoFAUiState.Dismissed)

        viewModelScope.launch {
            val request = TrustedDeviceRequest(RequestBaseInfo())
            val bapData = getBAPData()
            val outcome = withContext(ioDispatcher) {
                runCatching { useCases.getTrustedDevice(request, bapData).runSuspend() }
            }

            val response = outcome.getOrNull()
            val failure = outcome.exceptionOrNull()
            when {
                failure != null -> {
                    updateUiModel(TwoFAUiState.Error(AuthErrorCode.USER_BLOCKED, RecoveryAction.CALL_FIDELITY))
                }

                response is TrustedDeviceResponse -> {
                    if (response.status?.code == 1200) {
                        updateUiModel(TwoFAUiState.Completed(ResponseStatusMapper.toResponseStatus(response)))
                    } else {
                        val error = IllegalFlowStateException(outcome.toString())
                        analytics.recordException(
                            error, mapOf(
                                "errorCode" to ZalviTorError.TRUSTDEVICE_ERROR.code,
                                "logLevel" to "ERROR"
                            )
                        )
                        updateUiModel(TwoFAUiState.Error(AuthErrorCode.UNAVAILABLE_MOBILE_APP_ERROR, RecoveryAction.RETRY))
                    }
                }
            }
        }
    }

    // Launched directly on ioDispatcher. Its Result is never read, so this call changes neither
    // the ui model nor any other state.
    private fun sendPasswordRequest() {
        val bapData = getBAPData()
        viewModelScope.launch(ioDispatcher) {
            runCatching { useCases.loginWithPassword(PasswordRequest(), null, bapData).runSuspend() }
        }
    }

    // Every call ends with the UNKNOWN_ERROR / RETRY error state. Only the OTP_VERIFY_ERROR code
    // also sends the OTP_ERROR tracking and event. The recorded exception carries the store config
    // uuid under fsreqid, in addition to the code and log level.
    private fun reportError(results: Result<*>, errorCode: String) {
        if (errorCode == ZalviTorError.OTP_VERIFY_ERROR.code) {
            measurement.trackError(
                TwoFaAnalytics.TWO_FA_SECTION.label,
                LoginErrorType.OTP_ERROR.key
            )
            analytics.logEvent(LoginErrorEvent.OTP_ERROR.key, null)
        }
        val error = IllegalFlowStateException(results.toString());
        analytics.recordException(
            error, mapOf(
                "errorCode" to errorCode,
                "logLevel" to "ERROR",
                "fsreqid" to (FeatureRegistry.get<PridaniaDomainStore>(PridaniaDomainStore::class.java.name).config.uuid)
            )
        )
        updateUiModel(TwoFAUiState.Error(AuthErrorCode.UNKNOWN_ERROR, RecoveryAction.RETRY))
    }

    // Reached only when the server sent no numbers at all. The flow finishes only when ID
    // verification is eligible and the source is TwoFASource.PWR. Every other combination records
    // OTP_CONTACTS and shows NO_CONTACT_DATA_ERROR.
    private suspend fun checkContactsAvailable(
        results: Result<*>,
        twoFASource: TwoFASource,
    ) {
        val canShowDeviceList = isIdVerificationEligible()
        if (!canShowDeviceList || twoFASource != TwoFASource.PWR) {
            val error = IllegalFlowStateException(results.toString());
            analytics.recordException(
                error, mapOf(
                    "errorCode" to ZalviTorError.OTP_CONTACTS.code,
                    "logLevel" to "ERROR"
                )
            )
            updateUiModel(TwoFAUiState.Error(AuthErrorCode.NO_CONTACT_DATA_ERROR, RecoveryAction.CALL_FIDELITY))
        } else {
            updateUiModel(TwoFAUiState.Finished)
        }
    }

    // On failure the error state is set before the exception is recorded. On success, map runs
    // handlePhoneNumbers for its side effects; the Result it returns is not used.
    private suspend fun handleContactsResult(
        results: Result<PhoneNumbersResponse>,
        twoFASource: TwoFASource,
    ) {
        if (results.isFailure) {
            showUnknownError()
            val error = IllegalFlowStateException(results.toString())
            analytics.recordException(
                error, mapOf(
                    "errorCode" to ZalviTorError.OTP_CONTACTS_EndPointProblem.code,
                    "logLevel" to "ERROR"
                )
            )
        } else {
            results.map { response ->
                handlePhoneNumbers(
                    response,
                    results,
                    twoFASource
                )
            }
        }
    }

    // Short-circuits, so the suspend eligibility check runs only when the toggle is on. An
    // exception from that check propagates to the caller; requestPhoneNumbers catches it there.
    private suspend fun isIdVerificationEligible(): Boolean {
        val isToggleOn = isIdVerificationToggleOn()
        return if (isToggleOn) {
            checkIdVerificationEligibility()
        } else {
            false
        }
    }

    // A thrown failure makes map skip its body, so nothing changes in state. Status code 1200 sets
    // OTP_BLOCKED with a call recovery action. Any other code, or a missing status, records
    // OTP_REPAUTH_ERROR and shows UNKNOWN_ERROR with RETRY.
    private fun repAuthenticate() {
        viewModelScope.launch {
            val result = withContext(ioDispatcher) {
                runCatching { useCases.getRepResponse().runSuspend() }
            }
            result.map { response ->
                val responseBaseInfo = response.responseBaseInfo
                val authSts = responseBaseInfo?.status
                authSts?.code?.takeIf { it == 1200 }?.let {
                    updateUiModel(TwoFAUiState.Error(AuthErrorCode.OTP_BLOCKED, RecoveryAction.CALL_FIDELITY))
                } ?: run {
                    val error = IllegalFlowStateException(result.toString())
                    analytics.recordException(
                        error, mapOf(
                            "errorCode" to ZalviTorError.OTP_REPAUTH_ERROR.code,
                            "logLevel" to "ERROR"
                        )
                    )
                    updateUiModel(TwoFAUiState.Error(AuthErrorCode.UNKNOWN_ERROR, RecoveryAction.RETRY))
                }
            }
        }
    }

    // There are three outcomes. A null or empty list goes to checkContactsAvailable. A list where
    // every entry is disabled shows no-contact data. Otherwise the enabled entries become the
    // available numbers, and the first of them is preselected.
    private suspend fun handlePhoneNumbers(
        response: PhoneNumbersResponse,
        results: Result<*>,
        twoFASource: TwoFASource,
    ) {
        val phoneNumbers = response.phoneNumbers
        if (!phoneNumbers.isNullOrEmpty()) {
            val enabledPhones = phoneNumbers
                .filter { it.enable }
                .map { AvailablePhoneNumber(countryCode = it.countryCode, phoneNumber = it.value) }

            if (enabledPhones.isNotEmpty()) {
                updatePhoneNumberState(PhoneNumberState(enabledPhones[0], enabledPhones))
                // Some numbers were filtered out as disabled
                val deviceListUpdatedRd = phoneNumbers.size != enabledPhones.size
                updateUiModel(TwoFAUiState.CodeSent(deviceListUpdatedRd))
            } else {
                showNoContactData(results)
            }
        } else {
            checkContactsAvailable(results, twoFASource)
        }
    }

    // The error state is set before the exception is recorded, the same order as in
    // handleContactsResult.
    private fun showNoContactData(results: Result<*>) {
        updateUiModel(
            TwoFAUiState.Error(
                AuthErrorCode.NO_CONTACT_DATA_ERROR,
                RecoveryAction.CALL_FIDELITY
            )
        )
        val error = IllegalFlowStateException(results.toString())
        analytics.recordException(
            error, mapOf(
                "errorCode" to ZalviTorError.OTP_CONTACTS.code,
                "logLevel" to "ERROR"
            )
        )
    }

    private fun showUnknownError() {
        updateUiModel(TwoFAUiState.Error(AuthErrorCode.UNKNOWN_ERROR, RecoveryAction.RETRY))
    }

    private fun updateOtpState(state: OTPState) {
        mutableState.update { it.copy(otpState = state) }
    }

    private fun updatePhoneNumberState(state: PhoneNumberState) {
        mutableState.update { it.copy(phoneNumberState = state) }
    }

    private fun updateUiModel(uiModel: TwoFAUiState) {
        mutableState.update { it.copy(uiModel = uiModel) }
    }

    // Goes back to the number list without clearing the selected phone or the OTP state.
    override fun onChangePhoneNumber() {
        measurement.trackAction(
            TwoFaAnalytics.TWO_FA_SECTION.label,
            TwoFaAnalytics.ENTER_CODE.label,
            TwoFaAnalytics.BACK_ACTION.label
        )
        analytics.logEvent(TwoFactorScreen.BACK_BUTTON.key, null)
        updateUiModel(TwoFAUiState.CodeSent())
    }

    // Every path ends in Finished or in onBackPressed. The latter covers both an ineligible result
    // and an exception thrown while checking eligibility; the exception is recorded first, without
    // an errorCode entry.
    override fun requestPhoneNumbers() {
        viewModelScope.launch {
            updateUiModel(TwoFAUiState.Dismissed)
            try {
                val eligible = isIdVerificationEligible()
                if (!eligible) {
                    onBackPressed()
                } else {
                    updateUiModel(TwoFAUiState.Finished)
                }
            } catch (e: Exception) {
                analytics.recordException(
                    IllegalFlowStateException(e.toString()),
                    mapOf("logLevel" to "ERROR")
                )
                onBackPressed()
            }
        }
    }

    override fun onNumberConfirmed() {
        updateUiModel(TwoFAUiState.NumberConfirmed(false))
    }

    // Only Verified and Trusted complete the flow, and the status is passed through to Completed.
    // Every other status goes through onBackPressed, which also resets the delivery subtype.
    override fun onZalvitorStatusReceived(status: ResponseStatus) {
        if (status == ResponseStatus.Verified || status == ResponseStatus.Trusted) {
            updateUiModel(TwoFAUiState.Completed(status))
        } else {
            onBackPressed()
        }
    }

    // The subtype reset and NavigateBack are two separate updates. A collector of the full state
    // can therefore briefly see the reset subtype with the previous ui model.
    override fun onBackPressed() {
        mutableState.update {
            // The delivery subtype is reset through AttemptType.resolveSubType(AttemptType.REP) before
            // NavigateBack is emitted, so the next entry does not start with the last chosen
            // subtype.
            it.copy(otpState = it.otpState.copy(codeSentSubType = AttemptType.resolveSubType(AttemptType.REP)))
        }
        updateUiModel(TwoFAUiState.NavigateBack)
    }

    // The selected phone is written into state before the action is launched, so state already
    // holds the chosen number when the action starts. Dismissed clears the current screen while
    // the request runs.
    override fun sendOtpRequest(
        otpRequestInfo: OTPRequestInfo,
        isFromNur: Boolean,
        twoFASource: TwoFASource,
    ) {
        mutableState.update {
            it.copy(
                phoneNumberState = it.phoneNumberState.copy(selectedPhone = otpRequestInfo.phoneNumber)
            )
        }
        analytics.logEvent(TwoFactorScreen.NEXT_BUTTON.key, null)
        measurement.trackAction(
            TwoFaAnalytics.TWO_FA_SECTION.label,
            TwoFaAnalytics.ENTER_CODE.label,
            TwoFaAnalytics.TWO_FA_OTP_REQUEST_ACTION.label
        )

        updateUiModel(TwoFAUiState.Dismissed)

        viewModelScope.launch {
            SendOtpAction(otpRequestInfo.phoneNumber, this@TwoFaViewModel, isFromNur, twoFASource)(this)
        }
    }

    // getBAPData is read on the calling thread before launch. The trusted-device flag passed on is
    // true only when the user ticked the checkbox and isTrustedDeviceToggleOn also returns true.
    override fun verifyOtpCode(
        enteredCode: String,
        checkBoxValue: Boolean,
        isFromNur: Boolean,
        twoFASource: TwoFASource,
    ) {
        analytics.logEvent(TwoFactorScreen.ENTER_CODE.key, null)
        measurement.trackAction(
            TwoFaAnalytics.TWO_FA_SECTION.label,
            TwoFaAnalytics.ENTER_CODE.label,
            TwoFaAnalytics.TWO_FA_OTP_VALIDATE_ACTION.label
        )
        updateUiModel(TwoFAUiState.Dismissed)
        val bapData = getBAPData()

        viewModelScope.launch {
            VerifyOtpAction(
                enteredCode,
                this@TwoFaViewModel,
                isFromNur,
                twoFASource,
                bapData,
                checkBoxValue && isTrustedDeviceEnabled()
            )(this)
        }
    }

    // Follows the same order as sendOtpRequest: store the selected phone, log, set Dismissed, then
    // launch. The analytics use the voice section labels.
    override fun requestVoiceOtp(otpRequestInfo: OTPVoiceRequestInfo, isFromNur: Boolean, twoFASource: TwoFASource) {
        mutableState
            .update { it.copy(phoneNumberState = it.phoneNumberState.copy(selectedPhone = otpRequestInfo.phoneNumber)) }
        analytics.logEvent(TwoFactorScreen.NEXT_BUTTON.key, null)
        measurement.trackAction(
            TwoFaAnalytics.TWO_FA_VOICE_SEC.label,
            TwoFaAnalytics.CONFIRM_DEVICE_VOICE.label,
            TwoFaAnalytics.VOICE_SEND_CODE.label
        )
        updateUiModel(TwoFAUiState.Dismissed)
        viewModelScope.launch {
            VoiceOtpRequestAction(otpRequestInfo, this@TwoFaViewModel, isFromNur, twoFASource)(this)
        }
    }

    // The match is on phoneNumber alone, so two entries with the same number but different country
    // codes resolve to the first one. An unknown number gets an AvailablePhoneNumber built from
    // the default constructor values apart from phoneNumber.
    override fun selectPhoneNumber(selectedPhone: String) {
        val phone = state.value.phoneNumberState.availableNumbers.find { it.phoneNumber == selectedPhone } ?: AvailablePhoneNumber(phoneNumber = selectedPhone)
        mutableState.update { it.copy(phoneNumberState = it.phoneNumberState.copy(selectedPhone = phone)) }
        updateUiModel(TwoFAUiState.CodeSent())
    }

    // Replaces the whole state with defaults, which empties the phone list and sets the ui model
    // to the TwoFAState default. The next startTwoFA call therefore fetches the numbers again.
    override fun resendOtp() {
        mutableState.update { TwoFAState() }
    }

    // Changes only the subtype and keeps the current error code.
    override fun changeDeliveryType(subtype: AttemptType) {
        mutableState.update { it.copy(otpState = it.otpState.copy(codeSentSubType = subtype)) }
    }

    override fun handleErrorCode(code: SecurityCodeError) {
        mutableState.update { it.copy(otpState = it.otpState.copy(errorCode = code)) }
    }

    // The OTP state is replaced as a whole, so the error is cleared and the subtype is reset in
    // one update, before CodeSent is emitted.
    override fun clearError() {
        analytics.logEvent(TwoFactorScreen.CONTINUE_BUTTON.key, null)
        measurement.trackAction(
            TwoFaAnalytics.TWO_FA_SECTION.label,
            TwoFaAnalytics.ENTER_CODE.label,
            TwoFaAnalytics.NEXT_ACTION.label
        )
        // Clears the error and sets the subtype to AttemptType.resolveSubType(AttemptType.VOICE) before
        // returning to CodeSent.
        updateOtpState(OTPState(SecurityCodeError.NOERRORCODE, AttemptType.resolveSubType(AttemptType.VOICE)))
        updateUiModel(TwoFAUiState.CodeSent())
    }

    internal fun bapDataProvider(): String = getBAPData()

    internal fun idVerificationToggle(): Boolean = isIdVerificationToggleOn()

    internal val isVoiceToggleOn: Boolean get() = isVoiceToggle

    internal val isVoipToggleOn: Boolean get() = isVoipToggle

    internal fun invokeUpdateOtpState(state: OTPState) = updateOtpState(state)

    internal fun invokeUpdateUiModel(uiModel: TwoFAUiState) = updateUiModel(uiModel)

    internal fun invokeIsTrustedDeviceEnabled(): Boolean = isTrustedDeviceEnabled()

    // Wraps any value in Result.success, so the recorded exception text shows it as a Success
    // result even when the value describes a failure.
    internal fun invokeReportError(results: Any?, errorCode: String) = reportError(Result.success(results), errorCode)

    internal fun invokeRepAuthenticate() = repAuthenticate()

    internal fun invokeRegisterTrustedDevice() = registerTrustedDevice()

    internal fun invokeSendPasswordRequest() = sendPasswordRequest()
}
