/*
 * Exposes an AuthApiClient's authentication, OTP, TOTP, push, session and preference calls to a
 * feature store. Every method except the two push methods runs its client call inside wrapAction
 * and returns an Action of the result. Most methods pass their arguments through unchanged. A few
 * cast the raw client result to a specific response subtype and turn its numeric status code into
 * a sealed status value, with 1200 as the success code in the preference and password checks.
 * Session login and update replies are translated by SessionStatusMapper, while the suspend push
 * methods call the client directly.
 */
package app.trusteddevice

import app.auth.service.AuthApiClient
import app.brand.TmxDetails
import app.core.mvi.FeatureScope
import app.pridania.PridaniaDomainConfig
import app.pridania.PridaniaDomainStore
import app.pridania.PridaniaFeatureEvent
import app.pridania.createService
import app.session.SessionStatusMapper
import com.solberia.pridania.domain.model.AuthenticationRequest
import com.solberia.pridania.domain.model.AuthenticationResponse
import com.solberia.pridania.domain.model.CustomHeaders
import com.solberia.pridania.domain.model.EnrollmentRequest
import com.solberia.pridania.domain.model.EnrollmentStatus
import com.solberia.pridania.domain.model.IdentityUsernameResponse
import com.solberia.pridania.domain.model.LoginResponseStatus
import com.solberia.pridania.domain.model.OTPResponse
import com.solberia.pridania.domain.model.OTPSMSRequest
import com.solberia.pridania.domain.model.OTPValidateRequest
import com.solberia.pridania.domain.model.OTPVoiceRequest
import com.solberia.pridania.domain.model.PasswordRequest
import com.solberia.pridania.domain.model.PasswordResetRequest
import com.solberia.pridania.domain.model.PasswordStatus
import com.solberia.pridania.domain.model.PasswordStatusRequest
import com.solberia.pridania.domain.model.PendingPushRequest
import com.solberia.pridania.domain.model.PendingPushResponse
import com.solberia.pridania.domain.model.PhoneNumbersResponse
import com.solberia.pridania.domain.model.PreferenceStatus
import com.solberia.pridania.domain.model.VeldeNorConfirmDomainRequest
import com.solberia.pridania.domain.model.PushAuthenticateDomainModel
import com.solberia.pridania.domain.model.RepResponse
import com.solberia.pridania.domain.model.SearchRequest
import com.solberia.pridania.domain.model.SessionLoginStatus
import com.solberia.pridania.domain.model.SessionUpdateRequest
import com.solberia.pridania.domain.model.SessionUpdateStatus
import com.solberia.pridania.domain.model.StatusResponse
import com.solberia.pridania.domain.model.SynchronizationRequest
import com.solberia.pridania.domain.model.SynchronizationResponse
import com.solberia.pridania.domain.model.TOTPEnrollmentStatus
import com.solberia.pridania.domain.model.TOTPSecretResponse
import com.solberia.pridania.domain.model.TOTPValidateRequest
import com.solberia.pridania.domain.model.TOTPValidationStatus
import com.solberia.pridania.domain.model.TrustedDeviceRequest
import com.solberia.pridania.domain.model.TrustedDeviceResponse
import com.solberia.pridania.domain.model.UserPreferenceRequest
import com.solberia.pridania.network.models.Request

/**
 * The client defaults to one built by createService on the same store that is passed to
 * FeatureScope, so a different AuthApiClient can be injected while the scope keeps the given
 * store.
 */
class PridaniaAuthRepository(
    pridaniaDomainFeature: PridaniaDomainStore,
    private val repoImpl: AuthApiClient = pridaniaDomainFeature.createService()
) : FeatureScope<PridaniaDomainConfig, PridaniaFeatureEvent, PridaniaDomainStore>(pridaniaDomainFeature) {

    // System Functions
    fun getRepResponse(): Action<RepResponse> = wrapAction { repoImpl.reportUserBlocked() }
    /**
     * The nullable token is passed as the client's bapHeaderKey argument, not as the positional
     * token the other methods use.
     */
    fun getTrustedDevice(request: TrustedDeviceRequest, token: String?): Action<TrustedDeviceResponse> =
        wrapAction { repoImpl.enrollTrustedDevice(request, bapHeaderKey = token) }

    //Single-factor Customer Functions
    fun sendOtpSms(
        request: OTPSMSRequest,
        tmxDetails : TmxDetails? = null,
        token: String? = null,
        headers: CustomHeaders? = null
    ): Action<OTPResponse> = wrapAction {
        // The TMX details, token and custom headers all default to null and reach the client
        // untouched.
        repoImpl.sendSmsOtp(request, tmxDetails, token, headers)
    }

     fun sendOtpVoiceRequest(
        request: OTPVoiceRequest,
        tmxDetails : TmxDetails? = null,
        token: String? = null,
        headers: CustomHeaders? = null
    ): Action<OTPResponse> = wrapAction {
        // Same as sendOtpSms except that the voice endpoint is called.
        repoImpl.sendVoiceOtp(request, tmxDetails, token, headers)
    }

    /**
     * A plain pass-through whose PendingPushResponse comes straight from the client.
     */
    fun getPendingPush(request: PendingPushRequest, tmxDetails: TmxDetails?, token: String?): Action<PendingPushResponse> =
        wrapAction { repoImpl.getPendingPush(request, tmxDetails, token) }

    fun getPhoneNumbersRequest(tmxDetails: TmxDetails? = null, token: String? = null,headers: CustomHeaders? = null): Action<PhoneNumbersResponse> =
        wrapAction { repoImpl.getPhoneNumbers(tmxDetails,token, headers) }

    fun authenticate(request: AuthenticationRequest, tmxDetails: TmxDetails?, token: String?): Action<AuthenticationResponse> =
        wrapAction { repoImpl.authenticate(request, tmxDetails, token) }

    fun getStatus(request: Request, tmxDetails: TmxDetails?, token: String?): Action<StatusResponse> =
        wrapAction { repoImpl.fetchStatus(request, tmxDetails, token) }

    fun synchronize(request: SynchronizationRequest, tmxDetails: TmxDetails?, token: String?): Action<SynchronizationResponse> =
        wrapAction { repoImpl.synchronize(request, tmxDetails, token) }

    /**
     * When omitted, the token falls back to the fixed string shown and is forwarded as is.
     * getTotpEnrollmentStatus further down asks checkTotpEnrollment instead and takes no token.
     */
    fun getTotpEnrollmentRequest(tmxDetails: TmxDetails? = null, sessionId: String? = null, token: String = "FAC"): Action<TOTPEnrollmentStatus> =
        wrapAction { repoImpl.verifyTotpEnrollment(tmxDetails, sessionId, token) }

    fun getTotpSecret(tmxDetails: TmxDetails?, token: String?): Action<TOTPSecretResponse> =
        wrapAction { repoImpl.getTotpSecret(tmxDetails, token) }

    fun getIdentityUsername(tmxDetails: TmxDetails?, token: String?): Action<IdentityUsernameResponse> =
        wrapAction { repoImpl.getIdentityUsername(tmxDetails, token) }

    fun getPreferenceStatusRequest(tmxDetails: TmxDetails? = null, sessionId: String? = null, token: String = "ET"): Action<PreferenceStatus> =
        wrapAction {
            // The hard cast means a client result that is not a PreferenceReponse throws here,
            // inside the wrapAction block, before the code check.
            val reponse = repoImpl.fetchPreferences(tmxDetails, sessionId, token) as PreferenceStatus.PreferenceReponse
            // There are three outcomes. Code 1200 with svip equal to "enrolled" gives
            // PreferenceEnrolled, and 1200 with any other or null svip gives
            // PreferenceNotEnrolled. A missing code or any other code, say 1401, gives
            // PreferenceError.
            if (reponse?.responseBaseInfo?.status?.code == 1200) {
                if (reponse.preferences?.svip == "enrolled") PreferenceStatus.PreferenceEnrolled
                else PreferenceStatus.PreferenceNotEnrolled
            } else {
                PreferenceStatus.PreferenceError
            }
        }

    fun loginWithPassword(request: PasswordRequest, tmxDetails: TmxDetails?, sessionId: String?): Action<SessionLoginStatus> =
        wrapAction {
            // Any other SessionLoginStatus subtype fails this cast. Only the base-info response
            // carries the code and authenticators the mapper needs.
            val info = repoImpl.sessionLogin(request, tmxDetails, sessionId) as SessionLoginStatus.SessionLoginResponseBaseInfo

            // The code is checked for null first, so the non-null assertion below cannot fire. The
            // mapper then receives the numeric code, the authenticator list and the status context
            // together.
            if (info.responseBaseInfo?.status?.code != null) {
                SessionStatusMapper.toSessionLoginStatus(
                    info.responseBaseInfo?.status?.code!!.toInt(),
                    info.authenticators,
                    info.responseBaseInfo?.status?.context
                )
            } else {
                // A reply without a status code collapses into the generic login error, and any
                // detail in responseBaseInfo is not passed on.
                SessionLoginStatus.SessionLoginError
            }
        }

    /**
     * The client's EnrollmentStatus is returned unmapped, keyed by session id rather than token.
     */
    fun resetPassword(request: PasswordResetRequest, tmxDetails: TmxDetails?, sessionId: String?): Action<EnrollmentStatus> =
        wrapAction { repoImpl.resetPassword(request, tmxDetails, sessionId) }

    // 2fa Push
    suspend fun confirmVeldeNor(request: VeldeNorConfirmDomainRequest): PushAuthenticateDomainModel = repoImpl.authenticatePush(request.instanceId).let { Domain ->
        if (Domain.code == 1200) { repoImpl.confirmVeldeNor(request) }
        // The push authenticate result is returned whether or not the confirm step ran.
        // confirmVeldeNor is sent only when that result's code is 1200, and its own return value
        // is dropped. Neither call is wrapped, so exceptions from either reach the suspend caller.
        return Domain
    }

    /**
     * Runs only the authenticate half of the push flow, with no confirmation call.
     */
    suspend fun getPushAuthenticate(instanceId: String): PushAuthenticateDomainModel =
        repoImpl.authenticatePush(instanceId)


    fun updateSession(request: SessionUpdateRequest, tmxDetails: TmxDetails?, sessionId: String?): Action<SessionUpdateStatus> =
        wrapAction {
            // Only SessionUpdateResponseBaseInfo is accepted; any other SessionUpdateStatus
            // subtype fails the cast.
            val info = repoImpl.updateSession(request, tmxDetails, sessionId) as SessionUpdateStatus.SessionUpdateResponseBaseInfo

            // Check if the response contains the expected data
            if (info.responseBaseInfo?.status?.code != null) {
                // Unlike the login mapping, the caller's desiredloa and the whole responseBaseInfo
                // are also handed to the mapper.
                SessionStatusMapper.toSessionUpdateStatus(
                    info.responseBaseInfo?.status?.code!!.toInt(),
                    info.authenticators,
                    request.desiredloa,
                    info.responseBaseInfo
                )
            } else {
                // Return a default SessionUpdateError if something went wrong
                SessionUpdateStatus.SessionUpdateError(info.responseBaseInfo)
            }
        }

    /**
     * The mapping is identical to updateSession. The only difference is that the client's
     * updateSessionChecked endpoint is called.
     */
    fun updateSessionWithLoa(request: SessionUpdateRequest, tmxDetails: TmxDetails?, sessionId: String?): Action<SessionUpdateStatus> =
        wrapAction {
            val info = repoImpl.updateSessionChecked(request, tmxDetails, sessionId) as SessionUpdateStatus.SessionUpdateResponseBaseInfo

            // Check if the response contains the expected data
            if (info.responseBaseInfo?.status?.code != null) {
                SessionStatusMapper.toSessionUpdateStatus(
                    info.responseBaseInfo?.status?.code!!.toInt(),
                    info.authenticators,
                    request.desiredloa,
                    info.responseBaseInfo
                )
            } else {
                // Return a default SessionUpdateError if something went wrong
                SessionUpdateStatus.SessionUpdateError(info.responseBaseInfo)
            }
        }

    /**
     * Takes no token and asks checkTotpEnrollment, returning its status unmapped.
     */
    fun getTotpEnrollmentStatus(tmxDetails: TmxDetails?, sessionId: String?): Action<TOTPEnrollmentStatus> =
        wrapAction { repoImpl.checkTotpEnrollment(tmxDetails, sessionId) }

    /**
     * The when below yields either a mapped status from a follow-up login or a fixed
     * SessionLoginStatus, and the declared result is Action<Any>. tokenLocation defaults to the
     * fixed string shown and goes to the client unchanged.
     */
    fun enrollDeviceRequest(requestEnrollment: EnrollmentRequest, tmxDetails: TmxDetails? = null, sessionId: String? = null, tokenLocation: String = "PAYLOAD"): Action<Any> =
        wrapAction {
            // The enrollment login result must be a LoginResponseStatus or the cast throws.
            when (val logininfo = repoImpl.loginWithEnrollment(requestEnrollment, tmxDetails, sessionId, tokenLocation) as LoginResponseStatus) {
                LoginResponseStatus.UserLoginSuccess -> {
                    // A successful enrollment login is followed at once by a session login with a
                    // default-constructed PasswordRequest. It reuses the same TMX details and
                    // session id, and that second reply decides the result.
                    val info = repoImpl.sessionLogin(PasswordRequest(), tmxDetails, sessionId) as SessionLoginStatus.SessionLoginResponseBaseInfo
                    val code = info.responseBaseInfo?.status?.code
                    // A null code gives SessionLoginError. Otherwise the code, authenticators and
                    // context go through the same mapper as loginWithPassword.
                    if (code != null) {
                        SessionStatusMapper.toSessionLoginStatus(
                            code ?: 0,
                            info.authenticators,
                            info.responseBaseInfo?.status?.context
                        )
                    } else {
                        SessionLoginStatus.SessionLoginError
                    }
                }
                // Each failure status maps to a fixed login status, and the names do not line up
                // one to one: UserBlockedError, for example, becomes
                // SessionLoginResetRequiredError. Any unlisted status becomes SessionLoginError.
                LoginResponseStatus.UserBlockedFraudError -> SessionLoginStatus.SessionLoginUserBlockedFraudError
                LoginResponseStatus.UserBlockedError -> SessionLoginStatus.SessionLoginResetRequiredError
                LoginResponseStatus.UserBlockedAkamaiUpgradeError -> SessionLoginStatus.SessionLoginUserBlocked
                LoginResponseStatus.UsernameOrPasswordError -> SessionLoginStatus.SessionLoginUsernameOrPasswordError
                else -> SessionLoginStatus.SessionLoginError
            }
        }

    /**
     * Forwards to validateOtpWithIda. validateOtpAltRequest below has the same signature but calls
     * verifyOtp, so the choice between them selects the client endpoint.
     */
    fun validateOtpRequest(request: OTPValidateRequest, tmxDetails: TmxDetails? = null, token: String? = null, headers: CustomHeaders? = null): Action<OTPResponse> =
        wrapAction { repoImpl.validateOtpWithIda(request, tmxDetails, token, headers) }

    /**
     * Validates an OTP by session id rather than token and returns a RepResponse instead of an
     * OTPResponse.
     */
    fun validateOtpForRep(request: OTPValidateRequest, tmxDetails: TmxDetails?, sessionId: String?): Action<RepResponse> =
        wrapAction { repoImpl.validateOtpBasic(request, tmxDetails, sessionId) }

    /**
     * Returns TOTPValidationStatus. validateTotpRequest further down takes the same arguments but
     * calls enrollTotp and returns TOTPEnrollmentStatus.
     */
    fun validateTotp(request: TOTPValidateRequest, tmxDetails: TmxDetails?, sessionId: String?): Action<TOTPValidationStatus> =
        wrapAction { repoImpl.validateTotp(request, tmxDetails, sessionId) }

    fun validateOtpAltRequest(request: OTPValidateRequest, tmxDetails: TmxDetails? = null, token: String? = null, headers: CustomHeaders? = null): Action<OTPResponse> =
        wrapAction { repoImpl.verifyOtp(request, tmxDetails, token, headers) }

    fun getPasswordStatus(request: PasswordStatusRequest, tmxDetails: TmxDetails?, sessionId: String?): Action<PasswordStatus> =
        wrapAction {
            // The status code picks the result directly: 1200 success, 1201 unavailable, 1203
            // blocked, 1205 expired and 1401 PasswordUnavailable. A null code or any other value,
            // such as 1202, falls to PasswordResetError.
            when ((repoImpl.getPasswordStatus(request, tmxDetails, sessionId) as PasswordStatus.PasswordStatusResponse).status?.code) {
                1200 -> PasswordStatus.PasswordResetSuccess
                1201 -> PasswordStatus.PasswordResetUnavailable
                1203 -> PasswordStatus.PasswordResetBlocked
                1205 -> PasswordStatus.PasswordResetExpired
                1401 -> PasswordStatus.PasswordUnavailable
                else -> PasswordStatus.PasswordResetError
            }
        }

    fun getUserPreferenceStatus(request: UserPreferenceRequest, tmxDetails: TmxDetails?, sessionId: String?): Action<PreferenceStatus> =
        wrapAction {
            // Unlike the fetch methods, this has no error branch. Code 1200 means
            // PreferenceEnrolled, and anything else, including a null code, means
            // PreferenceNotEnrolled.
            val code = (repoImpl.updatePreferences(request, tmxDetails, sessionId) as PreferenceStatus.PreferenceReponse).responseBaseInfo?.status?.code
            if (code == 1200) PreferenceStatus.PreferenceEnrolled else PreferenceStatus.PreferenceNotEnrolled
        }

    fun validateTotpRequest(request: TOTPValidateRequest, tmxDetails: TmxDetails?, sessionId: String?): Action<TOTPEnrollmentStatus> =
        wrapAction { repoImpl.enrollTotp(request, tmxDetails, sessionId) }

    /**
     * The enrollment request is forwarded as is and the client's EnrollmentStatus is returned
     * without mapping.
     */
    fun getEnrollmentStatus(request: EnrollmentRequest, tmxDetails: TmxDetails?, sessionId: String?): Action<EnrollmentStatus> =
        wrapAction { repoImpl.enroll(request, tmxDetails, sessionId) }

    fun getPreferenceStatusByFactor(tmxDetails: TmxDetails?, sessionId: String?, token: String): Action<PreferenceStatus> =
        wrapAction {
            // Has the same three-way shape as getPreferenceStatusRequest, but the caller's token
            // is required. The enrolled check is on secondfactor equalling "challengeNewDevice"
            // instead of svip.
            val reponse = repoImpl.fetchPreferencesByToken(tmxDetails, sessionId, token) as PreferenceStatus.PreferenceReponse
            if (reponse?.responseBaseInfo?.status?.code == 1200) {
                if (reponse.preferences?.secondfactor == "challengeNewDevice") PreferenceStatus.PreferenceEnrolled else PreferenceStatus.PreferenceNotEnrolled
            } else {
                PreferenceStatus.PreferenceError
            }
        }

    /**
     * Forwards the search to searchUser and returns the client's EnrollmentStatus as is.
     */
    fun searchEnrollment(request: SearchRequest, tmxDetails: TmxDetails?, sessionId: String?): Action<EnrollmentStatus> =
        wrapAction { repoImpl.searchUser(request, tmxDetails, sessionId) }
}
