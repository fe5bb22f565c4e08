package app.auth.service

import com.solberia.pridania.domain.model.AuthenticationResponse
import com.solberia.pridania.domain.model.Authenticators
import com.solberia.pridania.domain.model.EnrollmentStatus
import com.solberia.pridania.domain.model.IdentityUsernameResponse
import com.solberia.pridania.domain.model.LoginResponseStatus
import com.solberia.pridania.domain.model.OTPResponse
import com.solberia.pridania.domain.model.PasswordStatus
import com.solberia.pridania.domain.model.PasswordStatusRequest
import com.solberia.pridania.domain.model.PendingPushResponse
import com.solberia.pridania.domain.model.Phone
import com.solberia.pridania.domain.model.PhoneNumbersResponse
import com.solberia.pridania.domain.model.PreferenceStatus
import com.solberia.pridania.domain.model.Preferences
import com.solberia.pridania.domain.model.VeldeNorConfirmDomainRequest
import com.solberia.pridania.domain.model.PushAuthenticateDomainModel
import com.solberia.pridania.domain.model.RepResponse
import com.solberia.pridania.domain.model.RequestBaseInfo
import com.solberia.pridania.domain.model.ResponseBaseInfo
import com.solberia.pridania.domain.model.SessionLoginStatus
import com.solberia.pridania.domain.model.SessionTokens
import com.solberia.pridania.domain.model.SessionUpdateStatus
import com.solberia.pridania.domain.model.Status
import com.solberia.pridania.domain.model.StatusResponse
import com.solberia.pridania.domain.model.SynchronizationResponse
import com.solberia.pridania.domain.model.TOTPEnrollment
import com.solberia.pridania.domain.model.TOTPSecretResponse
import com.solberia.pridania.domain.model.TrustedDeviceResponse
import com.solberia.pridania.network.models.AuthenticationRequest
import com.solberia.pridania.network.models.EnrollmentRequest
import com.solberia.pridania.network.models.EnrollmentResponse
import com.solberia.pridania.network.models.FidoPayloadFetchResponse
import com.solberia.pridania.network.models.FidoPayloadRequest
import com.solberia.pridania.network.models.LoginResponse
import com.solberia.pridania.network.models.OTPSMSRequest
import com.solberia.pridania.network.models.OTPValidateRequest
import com.solberia.pridania.network.models.OTPVoiceRequest
import com.solberia.pridania.network.models.PasswordErrorCodes
import com.solberia.pridania.network.models.PasswordRequest
import com.solberia.pridania.network.models.PasswordResetRequest
import com.solberia.pridania.network.models.PasswordStatusResponse
import com.solberia.pridania.network.models.PreferenceReponse
import com.solberia.pridania.network.models.VeldeNorConfirmRequest
import com.solberia.pridania.network.models.SearchRequest
import com.solberia.pridania.network.models.SessionLoginResponseBaseInfo
import com.solberia.pridania.network.models.SessionUpdateRequest
import com.solberia.pridania.network.models.SessionUpdateResponseBaseInfo
import com.solberia.pridania.network.models.SynchronizationRequest
import com.solberia.pridania.network.models.TOTPEnrolledSecretResponse
import com.solberia.pridania.network.models.TOTPValidateRequest
import com.solberia.pridania.network.models.TrustedDeviceRequest
import com.solberia.pridania.network.models.UserPreferenceRequest

/**
 * The phone value is copied unchanged, and a null requestBaseInfo becomes a null base info on the
 * network request rather than failing.
 */
fun com.solberia.pridania.domain.model.OTPSMSRequest.toOtpSmsRequest() = OTPSMSRequest(
    this.requestBaseInfo?.toNetworkRequestBaseInfo(),
    this.phone
)

/**
 * Arguments are positional, so the base info must stay first and the security code second to match
 * the network constructor.
 */
fun com.solberia.pridania.domain.model.OTPValidateRequest.toOtpValidateRequest() = OTPValidateRequest(
    this.requestBaseInfo?.toNetworkRequestBaseInfo(),
    this.securityCode
)

/**
 * Phone and language are passed through as given, with no validation or normalisation here.
 */
fun com.solberia.pridania.domain.model.OTPVoiceRequest.toOtpVoiceRequest() = OTPVoiceRequest(
    this.requestBaseInfo?.toNetworkRequestBaseInfo(),
    this.phone,
    this.language
)

/**
 * Only the base info carries over, so the network password request holds nothing else from the
 * domain model.
 */
fun com.solberia.pridania.domain.model.PasswordRequest.toPasswordRequest() =
    PasswordRequest(this.requestBaseInfo?.toNetworkRequestBaseInfo())

// password request
fun PasswordStatusRequest.toPasswordRequestFromStatus() = PasswordRequest(
    this.requestBaseInfo?.toNetworkRequestBaseInfo()
)

// password reset request
fun com.solberia.pridania.domain.model.PasswordResetRequest.toPasswordResetRequest() = PasswordResetRequest(
    newPassword = this.newPassword,
    requestBaseInfo = this.requestBaseInfo?.toNetworkRequestBaseInfo()
)

/**
 * The domain status enum is sent as its constant name string, and the raw fidoAuthResponse is
 * wrapped in a FidoPayloadRequest.
 */
fun VeldeNorConfirmDomainRequest.toVeldeNorConfirmRequest() =
    VeldeNorConfirmRequest(
        requestBaseInfo = this.requestBaseInfo?.toNetworkRequestBaseInfo(),
        status = this.status.name,
        fidoPayload = FidoPayloadRequest(this.fidoAuthResponse)
    )

/**
 * Every request mapper in this file that sends a base info goes through here; each nested part is
 * converted only when it is non-null.
 */
fun RequestBaseInfo.toNetworkRequestBaseInfo() = com.solberia.pridania.network.models.RequestBaseInfo(
    this.sessionTokens?.toNetworkSessionTokens(),
    this.status?.toNetworkStatus()
)

fun com.solberia.pridania.domain.model.SearchRequest.toSearchRequest() = SearchRequest(
    this.filter
)

fun SessionTokens.toNetworkSessionTokens() = com.solberia.pridania.network.models.SessionTokens(this.mc, this.et)

/**
 * Unlike most request mappers, no base info is attached; only desiredloa is sent.
 */
fun com.solberia.pridania.domain.model.SessionUpdateRequest.toSessionUpdateRequest() = SessionUpdateRequest(
    this.desiredloa
)

fun Status.toNetworkStatus() = com.solberia.pridania.network.models.Status(
    this.message, this.requestIdentifier, this.code, this.context
)

/**
 * The two security codes keep their order, first then second.
 */
fun com.solberia.pridania.domain.model.SynchronizationRequest.toSynchronizationRequest() =
    SynchronizationRequest(
        this.requestBaseInfo?.toNetworkRequestBaseInfo(),
        this.securityCode1,
        this.securityCode2
    )

fun com.solberia.pridania.domain.model.TOTPValidateRequest.toTotpValidateRequest() = TOTPValidateRequest(
    this.requestBaseInfo?.toNetworkRequestBaseInfo(),
    this.securityCode
)

fun com.solberia.pridania.domain.model.TrustedDeviceRequest.toTrustedDeviceRequest() = TrustedDeviceRequest(
    this.requestBaseInfo?.toNetworkRequestBaseInfo()
)

fun com.solberia.pridania.domain.model.UserPreferenceRequest.toUserPreferenceRequest() = UserPreferenceRequest(
    this.requestBaseInfo?.toNetworkRequestBaseInfo(), this.action, this.value
)

/**
 * Response-side counterpart of toNetworkRequestBaseInfo; missing tokens or status stay null in the
 * domain model.
 */
fun com.solberia.pridania.network.models.ResponseBaseInfo.toDomainResponseBaseInfo() = ResponseBaseInfo(
    this.sessionTokens?.toDomainSessionTokens(),
    this.status?.toDomainStatus()
)

fun com.solberia.pridania.network.models.SessionTokens.toDomainSessionTokens() =
    SessionTokens(this.mc, this.et)

fun com.solberia.pridania.network.models.Status.toDomainStatus() =
    Status(this.message, this.requestIdentifier, this.code, this.context)

fun com.solberia.pridania.network.models.AuthenticationResponse.toAuthenticationResponse() =
    AuthenticationResponse(this.responseBaseInfo?.toDomainResponseBaseInfo())

fun com.solberia.pridania.network.models.Authenticators.toAuthenticators() =
    Authenticators(
        this.uri,
        this.title
    )

fun com.solberia.pridania.network.models.IdentityUsernameResponse.toIdentityUsernameResponse() =
    IdentityUsernameResponse(
        this.responseBaseInfo?.toDomainResponseBaseInfo(),
        this.userName
    )

fun com.solberia.pridania.network.models.OTPResponse.toOtpResponse() =
    OTPResponse(this.responseBaseInfo?.toDomainResponseBaseInfo())


/**
 * Only the status is taken from the base info and the session tokens are dropped; responseBaseInfo
 * is dereferenced without a safe call, unlike most response mappers.
 */
fun PasswordStatusResponse.toPasswordStatusResponse() =
    PasswordStatus.PasswordStatusResponse(
        this.responseBaseInfo.status?.toDomainStatus()
    )

/**
 * The domain response always receives a String id, even when the payload is missing.
 */
fun com.solberia.pridania.network.models.PendingPushResponse.toPendingPushResponse(): PendingPushResponse {
    // Falls back to an empty string when either fidoPayload or its id is null.
    val id = this.fidoPayload?.id ?: ""
    return PendingPushResponse(
        id,
        this.responseBaseInfo?.toDomainResponseBaseInfo()
    )
}

fun com.solberia.pridania.network.models.Phone.toPhone() = Phone(
    this.value,
    this.countryCode,
    this.enable,
    this.type
)

/**
 * A null phoneNumbers list stays null rather than becoming empty; otherwise each entry is
 * converted with toPhone.
 */
fun com.solberia.pridania.network.models.PhoneNumbersResponse.toPhoneNumbersResponse() =
    PhoneNumbersResponse(
        this.responseBaseInfo?.toDomainResponseBaseInfo(),
        this.phoneNumbers?.map { phone -> phone.toPhone() }
    )

/**
 * Both responseBaseInfo and preferences are dereferenced directly, so this mapper has no null
 * fallback for them.
 */
fun PreferenceReponse.toPreferenceResponse() =
    PreferenceStatus.PreferenceReponse(
        this.responseBaseInfo.toDomainResponseBaseInfo(),
        this.preferences.toPreferences()
    )


fun com.solberia.pridania.network.models.Preferences.toPreferences() = Preferences(
    this.svip,
    this.secondfactor
)

/**
 * Builds a non-null model by substituting defaults for missing parts.
 */
fun FidoPayloadFetchResponse.toPushAuthenticateModel(): PushAuthenticateDomainModel {
    val secureTransactionContent = this.fidoPayload?.secureTransactionContent ?: ""
    val fidoAuthRequest = this.fidoPayload?.fidoAuthenticationRequest ?: ""
    // Example: a response with status code 1200 but no fidoPayload yields ("", "", 1200), and a
    // response with no base info yields a code of 0.
    val code = this.responseBaseInfo?.status?.code ?: 0

    return PushAuthenticateDomainModel(
        secureTransactionContent,
        fidoAuthRequest,
        code
    )
}

fun com.solberia.pridania.network.models.RepResponse.toRepResponse() =
    RepResponse(
        this.responseBaseInfo?.toDomainResponseBaseInfo()
    )

/**
 * A null authenticators list stays null; otherwise each entry is converted with toAuthenticators.
 */
fun SessionLoginResponseBaseInfo.toSessionLoginResponseBaseInfo() =
    SessionLoginStatus.SessionLoginResponseBaseInfo(
        this.responseBaseInfo?.toDomainResponseBaseInfo(),
        this.authenticators?.map { auth -> auth.toAuthenticators() }
    )

/**
 * Same shape as the session login mapper, but it produces the session update status type.
 */
fun SessionUpdateResponseBaseInfo.toSessionUpdateResponseBaseInfo() =
    SessionUpdateStatus.SessionUpdateResponseBaseInfo(
        this.responseBaseInfo?.toDomainResponseBaseInfo(),
        this.authenticators?.map { auth -> auth.toAuthenticators() }
    )

/**
 * credentials is passed through without conversion.
 */
fun com.solberia.pridania.network.models.StatusResponse.toStatusResponse() =
    StatusResponse(
        this.responseBaseInfo.toDomainResponseBaseInfo(),
        this.credentials
    )

    /**
     * Only the base info is converted; the response carries no other fields here.
     */
    fun com.solberia.pridania.network.models.SynchronizationResponse.toSynchronizationResponse() =
        SynchronizationResponse(this.responseBaseInfo?.toDomainResponseBaseInfo())

/**
 * The secret and uri are copied as received.
 */
fun TOTPEnrolledSecretResponse.toTotpEnrollment() = TOTPEnrollment(
    this.secret,
    this.uri
)

fun com.solberia.pridania.network.models.TOTPSecretResponse.toTotpSecretResponse() =
    TOTPSecretResponse(
        this.responseBaseInfo?.toDomainResponseBaseInfo(),
        this.enrollment?.toTotpEnrollment()
    )

/**
 * This response holds its session tokens and status at the top level rather than inside a
 * responseBaseInfo, so each one is converted separately; links pass through.
 */
fun com.solberia.pridania.network.models.TrustedDeviceResponse.toTrustedDeviceResponse() =
    TrustedDeviceResponse(
        this.sessionTokens?.toDomainSessionTokens(),
        this.status?.toDomainStatus(),
        this.links
    )

/**
 * Branches are tested top-down against the code, and a null code from a missing base info or
 * status falls to UnknownError; for example, 1204 gives MoreDataRequired.
 */
fun EnrollmentResponse.toEnrollmentStatus(): EnrollmentStatus {
    // Maps the response status code to an enrollment status.
    return when (this.responseBaseInfo?.status?.code) {
        1200 -> EnrollmentStatus.EnrollmentSuccess
        1201 -> EnrollmentStatus.NewEnrollmentSuccess
        // The password-blocked code comes from PasswordErrorCodes rather than a literal, so its
        // branch follows whatever value that constant's status holds.
        PasswordErrorCodes.PW_BLOCKED_TO_RESET.status -> EnrollmentStatus.UserBlockedForPasswordReset
        1204 -> EnrollmentStatus.MoreDataRequired
        1206 -> EnrollmentStatus.PartialMatch
        1404 -> EnrollmentStatus.NoMatchFound
        1402 -> EnrollmentStatus.BAPBlock
        // Two distinct codes share the same result here and on the next line.
        1406, 1485 -> EnrollmentStatus.UsernameNotAvailable
        1483, 1484 -> EnrollmentStatus.UsernameInvalidCharactersError
        1481 -> EnrollmentStatus.UsernameMinimumCharactersError
        1482 -> EnrollmentStatus.UsernameMaximumCharactersError
        
        // All thirteen codes in this group collapse into PasswordCreateError, so their order
        // within the list has no effect.
        1475,
        1472,
        1471,
        1491,
        1487,
        1488,
        1489,
        1490,
        1477,
        1486,
        1427,
        1473,
        1474 -> EnrollmentStatus.PasswordCreateError
        
        else -> EnrollmentStatus.UnknownError
    }
}

/**
 * Any code that is not listed, including a null code, becomes UnknownError.
 */
fun LoginResponse.toLoginResponseStatus(): LoginResponseStatus {
    // Maps the response status code to a login status.
    return when (this.responseBaseInfo?.status?.code) {
        1200 -> LoginResponseStatus.UserLoginSuccess
        1203 -> LoginResponseStatus.UserBlockedError
        1403 -> LoginResponseStatus.UsernameOrPasswordError
        // Code 1402 maps to a different value here than in toEnrollmentStatus, so the meaning of a
        // code depends on which mapper reads it.
        1402 -> LoginResponseStatus.UserBlockedAkamaiUpgradeError
        1401 -> LoginResponseStatus.UserBlockedFraudError
        else -> LoginResponseStatus.UnknownError
    }
}

/**
 * credentialId and securityCode1 are passed positionally after the converted base info.
 */
fun com.solberia.pridania.domain.model.AuthenticationRequest.toAuthenticationRequest(): AuthenticationRequest {
    return AuthenticationRequest(
        requestBaseInfo?.toNetworkRequestBaseInfo(),
        credentialId,
        securityCode1
    )
}

fun com.solberia.pridania.domain.model.EnrollmentRequest.toEnrollmentRequest(): EnrollmentRequest {
    // Named arguments fix each field to its parameter, so this call does not depend on the
    // constructor's parameter order.
    return EnrollmentRequest(requestBaseInfo = this.requestBaseInfo?.toNetworkRequestBaseInfo(), username = this.username, password = this.password)
}
