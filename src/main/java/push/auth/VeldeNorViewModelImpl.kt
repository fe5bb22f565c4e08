/*
 * Drives a push-approval screen. loadInstance authenticates a push instance on the IO dispatcher
 * and maps the resulting authentication state to a UI model. On success it parses the JSON
 * security content into display fields and stores a confirm request. postDecision marks that
 * request declined or completed, shows an interim state, sends it through the repository and maps
 * the response code. All state sits in one MutableStateFlow exposed read-only, and postDecision
 * depends on loadInstance having stored a request unless the caller passes one in.
 */
package push.auth

import androidx.lifecycle.viewModelScope
import app.biometric.enroll.AuthErrorCode
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.fingerprint.BiometricAuthenticator
import app.trusteddevice.PridaniaAuthRepository
import authentication.AuthManager
import authentication.AuthenticationState
import com.solberia.pridania.domain.model.VeldeNorConfirmDomainRequest
import com.solberia.pridania.domain.model.PushStatus
import com.solberia.pridania.domain.model.RequestBaseInfo
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import transaction.model.AuthStep
import transaction.model.SecureTransactionContent
import transaction.model.UserInfoModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Both use cases default to objects fetched from FeatureRegistry and cast. The dispatcher is a
 * parameter, so the IO work can run elsewhere.
 */
class VeldeNorViewModelImpl(
    private val pridaniaUseCases: PridaniaAuthRepository = (FeatureRegistry.get(PridaniaDomainStore::class.java.nameOf()) as PridaniaDomainStore).bridge,
    private val daonUseCase: BiometricAuthenticator = (FeatureRegistry.get(AuthManager::class.java.nameOf()) as AuthManager).sessionHolder,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : VeldeNorViewModel() {
    /**
     * Holds uiModel plus the pending postRequest and journey. Every change goes through update
     * with copy, so fields that are not named are kept.
     */
    private val _state = MutableStateFlow(VeldeNorState())
    override fun observeState(): StateFlow<VeldeNorState> = _state.asStateFlow()
    companion object {}

    override fun loadInstance(instanceId: String) {
        // Started is set before the coroutine runs, so the screen shows progress while
        // authentication is pending.
        updateState(VeldeNorUiModel.Started)

        viewModelScope.launch {
            // runCatching runs inside the IO context, so an exception from authenticatePush becomes
            // a failure result and ends in Initial. It does not escape the coroutine.
            val authStateResult = withContext(ioDispatcher) {
                runCatching {
                    daonUseCase.authenticatePush(instanceId)
                }
            }
            // Every branch except success changes only uiModel. Success also fills postRequest and
            // journey.
            authStateResult.onSuccess { authState ->
                when (authState) {
                    is AuthenticationState.FailedBiometricsAuthentication -> {
                        updateState(VeldeNorUiModel.BiometricFailure)
                    }

                    is AuthenticationState.FailedPushAuthentication -> {
                        updateState(mapErrorCode(authState.errorCode))
                    }

                    is AuthenticationState.EmptyState -> {
                        // An empty authentication state is reported as the USER_BLOCKED error.
                        updateState(VeldeNorUiModel.Error(AuthErrorCode.USER_BLOCKED))
                    }

                    is AuthenticationState.SuccessfulPushAuthentication -> try {
                        val userInfoModel = parseSecurityContent(authState.securityContent)
                        _state.update {
                            it.copy(
                                uiModel = VeldeNorUiModel.GetSuccess(userInfoModel),
                                postRequest = buildConfirmRequest(authState.response, instanceId),
                                journey = userInfoModel.journey
                            )
                        }
                    } catch (e: Exception) {
                        updateState(VeldeNorUiModel.Initial)
                    }

                    else -> {
                        updateState(VeldeNorUiModel.Initial)
                    }
                }
            }.onFailure {
                updateState(VeldeNorUiModel.Initial)
            }
        }
    }

    override fun postDecision(declined: Boolean, veldeNorPostRequest: VeldeNorConfirmDomainRequest?) {
        // A request passed in takes precedence over the one stored by loadInstance. If both are
        // null, decisionRequest is null, the confirm call is skipped and the result is a null
        // success.
        val postRequest = veldeNorPostRequest ?: _state.value.postRequest
        val journey = _state.value.journey ?: AuthStep.LOGIN
        val decisionRequest = postRequest?.let {
            if (declined) it.copy(status = PushStatus.DECLINED)
            else it.copy(status = PushStatus.COMPLETED_SUCCESSFUL)
        }

        // Declining shows PostDeclined at once, before the server answers. Approving shows Started
        // until the response arrives.
        if (declined) {
            _state.update { it.copy(uiModel = VeldeNorUiModel.PostDeclined(journey), postRequest = decisionRequest) }
        } else {
            _state.update { it.copy(uiModel = VeldeNorUiModel.Started, postRequest = decisionRequest) }
        }

        viewModelScope.launch {
            val confirmResult = withContext(ioDispatcher) {
                runCatching {
                    decisionRequest?.let {
                        pridaniaUseCases.confirmVeldeNor(it)
                    }
                }
            }

            confirmResult.onSuccess { response ->
                when {
                    // Example: code 1200 with declined false gives PostSuccess(journey), while
                    // code 1409 goes through mapErrorCode and gives AnotherDeviceResponded.
                    response?.code == 1200 -> {
                        updateState(
                            if (declined) VeldeNorUiModel.PostDeclined(journey) else VeldeNorUiModel.PostSuccess(
                                journey
                            )
                        )
                    }

                    response?.code != null -> {
                        updateState(mapErrorCode(response.code))
                    }

                    // Reached when there is no response or the response has no code, such as when
                    // no request existed. A decline still ends in PostDeclined and an approval in
                    // Initial.
                    declined -> {
                        updateState(VeldeNorUiModel.PostDeclined(journey))
                    }

                    else -> {
                        updateState(VeldeNorUiModel.Initial)
                    }
                }
            }.onFailure {
                updateState(VeldeNorUiModel.Initial)
            }
        }
    }

    /**
     * Replaces only uiModel, leaving postRequest and journey as they are.
     */
    private fun updateState(uiModel: VeldeNorUiModel) {
        _state.update { it.copy(uiModel = uiModel) }
    }

    /**
     * Any other code, including null, maps to Initial.
     */
    private fun mapErrorCode(errorCode: Int?): VeldeNorUiModel {
        return when (errorCode) {
            1406, 1407 -> VeldeNorUiModel.SessionExpired
            1409 -> VeldeNorUiModel.AnotherDeviceResponded
            else -> VeldeNorUiModel.Initial
        }
    }

    /**
     * Null arguments become empty strings. The status starts as COMPLETED_SUCCESSFUL, and
     * postDecision overwrites it for each decision.
     */
    private fun buildConfirmRequest(veldeNorRequest: String?, instanceId: String?): VeldeNorConfirmDomainRequest {
        return VeldeNorConfirmDomainRequest(
            RequestBaseInfo(null),
            instanceId ?: "",
            veldeNorRequest ?: "",
            PushStatus.COMPLETED_SUCCESSFUL
        )
    }

    /**
     * Turns the JSON into a device, time and location string plus a journey. Any missing part
     * becomes an empty string.
     */
    private fun parseSecurityContent(securityContent: String): UserInfoModel {
        val transactionContent =
            Gson().fromJson(securityContent, SecureTransactionContent::class.java)
        // The time is read as epoch milliseconds through Date and shown in New York time with US
        // month names. Example: 0 gives "Dec-31-1969 07:00 p.m. ET" after AM/PM are rewritten.
        val outputFormat = SimpleDateFormat("MMM-dd-yyyy hh:mm a 'ET'", Locale.US)
        outputFormat.timeZone = TimeZone.getTimeZone("America/New_York")
        val dateString = transactionContent.time?.let {
            outputFormat.format(Date(it)).replace("AM", "a.m.").replace("PM", "p.m.")
        } ?: ""

        val device = transactionContent.deviceInfo?.let {
            // Both OS and browser names are required. If either is null or empty, the device
            // string is empty rather than partial.
            if (it.osName.isNullOrEmpty() || it.browserName.isNullOrEmpty()) {
                ""
            } else {
                "${it.osName}/${it.browserName}"
            }
        } ?: ""

        val location = transactionContent.location?.let {
            // City, country and state are all required, and the output order is city, country,
            // state.
            if (it.city.isNullOrEmpty() || it.country.isNullOrEmpty() || it.state.isNullOrEmpty()) ""
            else "${it.city}, ${it.country}, ${it.state}"
        } ?: ""

        // Matching ignores case, and a null or unknown journey defaults to STEPUP.
        val journey = when (transactionContent.journey?.lowercase()) {
            "login" -> AuthStep.LOGIN
            "password_reset" -> AuthStep.PWR
            "totp_enrollment" -> AuthStep.TOTP
            else -> AuthStep.STEPUP
        }

        return UserInfoModel(device, dateString, location, journey)
    }
}
