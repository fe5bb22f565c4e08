/*
 * Wraps the network API for authentication work: status and synchronization, one-time codes by SMS
 * and voice, TOTP enrollment and validation, password enrollment, reset and login, preferences,
 * push approvals and session updates. Each public method first builds a header map with
 * buildHeaders, which sends either the full TMX header set or only the non-empty extras. It then
 * calls one PridaniaApi endpoint and maps the reply to a domain type with a converter. Failures
 * are handled per method: some let exceptions escape, some catch them and map error bodies or
 * codes to result values, and mapEnrollmentError is shared by enrollment, search and reset.
 */
package app.auth.service

import com.solberia.pridania.domain.model.AuthenticationRequest
import com.solberia.pridania.domain.model.AuthenticationResponse
import com.solberia.pridania.domain.model.CustomHeaders
import com.solberia.pridania.domain.model.EnrollmentRequest
import com.solberia.pridania.domain.model.EnrollmentStatus
import com.solberia.pridania.domain.model.ErrorResponse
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
import com.solberia.pridania.network.models.PasswordErrorCodes
import com.solberia.pridania.network.models.Request
import com.solberia.pridania.network.models.TOTPResponse
import com.google.gson.Gson

import app.brand.TmxDetails
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.security2.SecurityBridge
import app.trusteddevice.TrustedDeviceEnroller
import network.api.PridaniaApi
import network.api.createEventHeaders
import network.api.createHeaders
import network.api.mergeHeaders
import network.api.pushAuthenticationUrl
import network.api.pushAuthenticationsUrl

import retrofit2.HttpException

/**
 * Each call builds its own header map, so no header state carries over between calls. HTTP errors
 * either propagate to the caller or are mapped to a result type. Several error paths also copy the
 * response's "fsreqid" values into the shared PridaniaDomainStore config.
 */
class AuthApiClient(private val networkService: PridaniaApi) : TrustedDeviceEnroller {

    /**
     * Evaluated afresh on every use, so each caller reads SecurityBridge.loadToken() again rather
     * than a cached value; reportUserBlocked, confirmVeldeNor and authenticatePush rely on it.
     */
    private val deviceIdProvider: () -> String = { getDeviceId() }

    // With a TMX session all TMX headers are sent; otherwise only the non-empty ones.
    private fun buildHeaders(
        token: String = "ET",
        tmxDetails: TmxDetails?,
        bapHeaderKey: String? = "00000",
        tokenLocation: String = "HEADER",
        idaHeaders: CustomHeaders? = null
    ): Map<String, String> {
        // Taken only when tmxSessionId is non-null and non-empty; a null tmxDetails or an empty
        // session id falls through to the filtered path below.
        if (!tmxDetails?.tmxSessionId.isNullOrEmpty()) {
            // bapHeaderKey already defaults to "00000" at the parameter, so this fallback applies
            // only when a caller passes null explicitly, as every public method can with its
            // nullable parameter.
            val defaultBapHeaderValue = bapHeaderKey ?: "1111"
            val initialHeaders = createHeaders(
                token,
                defaultBapHeaderValue,
                tokenLocation,
                idaHeaders
            )
            // Session, event type and sub-event are added even when null, because toString turns
            // null into the text "null": with session "s1" and no eventType the map holds
            // eventtype="null". Only the sensor-data entry can be dropped, when bapHeaderKey is
            // null or empty, since listOfNotNull removes that null pair.
            val eventHeader = listOfNotNull(
                "session_ctx" to (tmxDetails?.tmxSessionId.toString()),
                "eventtype" to (tmxDetails?.eventType.toString()),
                "sub_eventtype" to (tmxDetails?.tmxEvent.toString()),
                if (!bapHeaderKey.isNullOrEmpty())  "X-acf-sensor-data" to bapHeaderKey else null
            ).toMap()
            // Event entries are merged with the base headers from createHeaders; which side wins
            // on a shared key is decided inside mergeHeaders.
            return mergeHeaders(initialHeaders, eventHeader)
        }

        // Same fallback rule as the TMX branch but with its own default; again only an explicit
        // null reaches it.
        val customHeaderValue = bapHeaderKey ?: "33333"
        val customHeader = createHeaders(token, customHeaderValue, tokenLocation, idaHeaders)
        // Each entry is kept only when its source is non-empty, so with tmxDetails null only
        // X-acf-sensor-data can appear, and only for a non-empty bapHeaderKey. The session_ctx
        // check here never passes, because a non-empty session id already returned above.
        val extraHeaders = listOfNotNull(
            if (!tmxDetails?.tmxSessionId.isNullOrEmpty()) "session_ctx" to (tmxDetails?.tmxSessionId.toString()) else null,
            if (!tmxDetails?.eventType.isNullOrEmpty()) "eventtype" to (tmxDetails?.eventType.toString()) else null,
            if (!tmxDetails?.tmxEvent.isNullOrEmpty()) "sub_eventtype" to (tmxDetails?.tmxEvent.toString()) else null,
            if (!bapHeaderKey.isNullOrEmpty())  "X-acf-sensor-data" to bapHeaderKey else null
        ).toMap()
        return mergeHeaders(customHeader, extraHeaders)
    }

    private fun getDeviceId(): String = SecurityBridge.loadToken()

    /**
     * Reads the HTTP error body and parses it as TOTPResponse so the TOTP methods can branch on
     * responseBaseInfo.status.code. A null exception gives a null body, which Gson turns into
     * null. Malformed JSON or a failure while reading also yields null, which every caller maps to
     * its generic error.
     */
    private fun parseTotpError(exception: HttpException?): TOTPResponse? {
        return try {
            val errorBody = exception?.response()?.errorBody()?.string()
            Gson().fromJson(errorBody, TOTPResponse::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Sends the request unchanged with the ET token; HTTP and network exceptions propagate to the
     * caller unmapped.
     */
    suspend fun fetchStatus(
        request: Request,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): StatusResponse {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        val response = networkService.svipStatus(request, headers)
        return response.toStatusResponse()
    }

    suspend fun synchronize(
        request: SynchronizationRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): SynchronizationResponse {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        // The domain request is converted to the network shape before sending; failures propagate.
        val response = networkService.svipSynchronization(request.toSynchronizationRequest(), headers)
        return response.toSynchronizationResponse()
    }

    suspend fun checkTotpEnrollment(
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): TOTPEnrollmentStatus {
        // Uses the FAC token. This endpoint returns a Retrofit Response, so HTTP error codes
        // arrive as values rather than exceptions and are sorted by response.code().
        val headers = buildHeaders("FAC", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        return try {
            val response = networkService.unenrollTOTP(headers)
            // Only 404 and 401/500 are singled out; every other code, including 200 and also codes
            // such as 403, yields TOTPUnEnrolledSucess.
            when (response.code()) {
                404 -> TOTPEnrollmentStatus.TOTPEnrollmentUserIsNotEnrolled
                401, 500 -> TOTPEnrollmentStatus.TOTPEnrollmentError
                else -> TOTPEnrollmentStatus.TOTPUnEnrolledSucess
            }
        } catch (authException: Exception) {
            // Reached on thrown exceptions: error-body code 1404 means not enrolled; anything
            // else, including a non-HTTP exception whose parse gives null, is TOTPEnrollmentError.
            when (parseTotpError(authException as? HttpException)?.responseBaseInfo?.status?.code) {
                1404 -> TOTPEnrollmentStatus.TOTPEnrollmentUserIsNotEnrolled
                else -> TOTPEnrollmentStatus.TOTPEnrollmentError
            }
        }
    }

    suspend fun reportUserBlocked(): RepResponse {
        // Event headers carry the USER_BLOCKED event, the ET token and the current device id
        // instead of TMX details; nothing is caught, so failures propagate.
        val headers = createEventHeaders("USER_BLOCKED", "ET", deviceIdProvider())
        val response = networkService.userRepAuthentication(headers)
        return response.toRepResponse()
    }

    suspend fun validateOtpBasic(
        request: OTPValidateRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): RepResponse {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        return try {
            // On HttpException the catch stores the request ids and then parses the error body
            // into the same RepResponse type, so the caller reads the server's fields either way.
            val response = networkService.validateOtpRep(request.toOtpValidateRequest(), headers)
            response.toRepResponse()
        } catch (ex: HttpException) {
            (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore).config.uuid =
                ex.response()?.headers()?.values("fsreqid").toString()
            // The store above saves the fsreqid value list as text: one value "r1" becomes "[r1]",
            // no such header gives "[]", and a null response gives "null".
            val errorBody = ex.response()?.errorBody()?.string()
            Gson().fromJson(errorBody, RepResponse::class.java)
        }
    }

    suspend fun validateOtpWithIda(
        request: OTPValidateRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?,
        idaHeaders: CustomHeaders?
    ): OTPResponse {
        // idaHeaders are forwarded to createHeaders alongside the TMX and sensor headers.
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey, idaHeaders = idaHeaders)
        return try {
            val response = networkService.validateOtp(request.toOtpValidateRequest(), headers)
            response.toOtpResponse()
        } catch (exception: HttpException) {
            (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore).config.uuid =
                exception.response()?.headers()?.values("fsreqid").toString()
            // Same order as validateOtpBasic: request ids are stored first, then the error body is
            // parsed as OTPResponse.
            val errorBody = exception.response()?.errorBody()?.string()
            Gson().fromJson(errorBody, OTPResponse::class.java)
        }
    }


    suspend fun validateTotp(
        request: TOTPValidateRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): TOTPValidationStatus {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        return try {
            val response = networkService.validateTOTP(request.toTotpValidateRequest(), headers)
            // Codes from the success body: 1200 is success, 1205 an incorrect code, and any other
            // or missing code is an error.
            when (response.responseBaseInfo?.status?.code) {
                1200 -> TOTPValidationStatus.TOTPValidationSuccess
                1205 -> TOTPValidationStatus.TOTPValidationIncorrectCode
                else -> TOTPValidationStatus.TOTPValidationError
            }
        } catch (exception: Exception) {
            // Among error bodies only 1491 is distinguished, as a blocked user; everything else,
            // parse failures included, is a validation error.
            when (parseTotpError(exception as? HttpException)?.responseBaseInfo?.status?.code) {
                1491 -> TOTPValidationStatus.TOTPValidationUserBlocked
                else -> TOTPValidationStatus.TOTPValidationError
            }
        }
    }

    suspend fun verifyOtp(
        request: OTPValidateRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?,
        idaHeaders: CustomHeaders?
    ): OTPResponse {
      val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey, idaHeaders = idaHeaders)
        return try {
            // Goes through validateVoiceOtp. Unlike validateOtpWithIda, an HTTP error stores the
            // request ids and returns a default-constructed OTPResponse, so no error-body fields
            // reach the caller.
            val response = networkService.validateVoiceOtp(request.toOtpValidateRequest(), headers)
            response.toOtpResponse()
        } catch (ex: HttpException) {
            (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore).config.uuid =
                ex.response()?.headers()?.values("fsreqid").toString()
            OTPResponse()
        }
    }

    suspend fun getPasswordStatus(
        request: PasswordStatusRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): PasswordStatus.PasswordStatusResponse {
        // No catch here: any failure of the password status call propagates.
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        return networkService.passwordStatus(
            request.toPasswordRequestFromStatus(),
            headers
        ).toPasswordStatusResponse()
    }

    override suspend fun enrollTrustedDevice(
        request: TrustedDeviceRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): TrustedDeviceResponse {
        // tmxDetails is null, so beyond createHeaders' output the only possible extra is
        // X-acf-sensor-data from a non-empty bapHeaderKey.
        val headers =
            buildHeaders(token = "ET", tmxDetails = null, bapHeaderKey = bapHeaderKey)
        val response = networkService.enrollTrustedDevice(
            request.toTrustedDeviceRequest(),
            headers
        )
        return response.toTrustedDeviceResponse()
    }

    suspend fun updatePreferences(
        request: UserPreferenceRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): PreferenceStatus.PreferenceReponse {
        // Same header rule as enrollTrustedDevice; the preferences go to the enroll2FAatLogin
        // endpoint and failures propagate.
        val headers =
            buildHeaders(token = "ET", tmxDetails = null, bapHeaderKey = bapHeaderKey)
        val response = networkService.enroll2FAatLogin(
            request.toUserPreferenceRequest(),
            headers
        )
        return response.toPreferenceResponse()
    }

    suspend fun enrollTotp(
        request: TOTPValidateRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): TOTPEnrollmentStatus {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        return try {
            val response = networkService.enrollTOTP(request.toTotpValidateRequest(), headers)
            // Success-body codes: 1200 means now enrolled, 1205 an incorrect code, anything else
            // an enrollment error.
            when (response.responseBaseInfo?.status?.code) {
                1200 -> TOTPEnrollmentStatus.TOTPEnrollmentUserIsEnrolled
                1205 -> TOTPEnrollmentStatus.TOTPEnrollmentCodeIncorrect
                else -> TOTPEnrollmentStatus.TOTPEnrollmentError
            }
        } catch (exception: Exception) {
            // Error-body codes: 1400 is an invalid code and 1429 too many attempts; other codes
            // and unparsable bodies are errors.
            when (parseTotpError(exception as? HttpException)?.responseBaseInfo?.status?.code) {
                1400 -> TOTPEnrollmentStatus.TOTPEnrollmentInvalidCode
                1429 -> TOTPEnrollmentStatus.TOTPEnrollmentTooManyAttempts
                else -> TOTPEnrollmentStatus.TOTPEnrollmentError
            }
        }
    }

    suspend fun enroll(
        request: EnrollmentRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?,
    ): EnrollmentStatus {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        val response = networkService.passwordEnrollment(request.toEnrollmentRequest(), headers)
        // isSuccessful covers 2xx; a successful reply with no body still maps to UnknownError, and
        // a failed one hands its error text to mapEnrollmentError without storing request ids.
        return if (response.isSuccessful) {
            response.body()?.toEnrollmentStatus() ?: EnrollmentStatus.UnknownError
        } else {
            mapEnrollmentError(response.errorBody()?.string())
        }
    }

    suspend fun fetchPreferencesByToken(
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?,
        token: String
    ): PreferenceStatus.PreferenceReponse {
        // The caller's token replaces the fixed ET or FAC token used elsewhere.
        val headers = buildHeaders(token, tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        return networkService.userIdentityPreferences(headers).toPreferenceResponse()
    }

    /**
     * Turns an error body into an EnrollmentStatus; a null body returns UnknownError at once
     * without parsing.
     */
    fun mapEnrollmentError(msg: String?): EnrollmentStatus {
        if (msg == null) return EnrollmentStatus.UnknownError
        val gson = Gson()
        return try {
            val errorResponse = gson.fromJson(msg, com.solberia.pridania.domain.model.EnrollmentResponse::class.java)
            // Branches are tried in order, so PW_BLOCKED_TO_RESET.status wins over any literal
            // below it; a numeric code in no list, such as 1499, gives UnknownError. A non-numeric
            // code throws in toInt and, like malformed JSON, falls to the catch below.
            when (errorResponse?.responseBaseInfo?.status?.code?.toInt()) {
                PasswordErrorCodes.PW_BLOCKED_TO_RESET.status -> EnrollmentStatus.UserBlockedForPasswordReset
                1204 -> EnrollmentStatus.MoreDataRequired
                1206 -> EnrollmentStatus.PartialMatch
                1404 -> EnrollmentStatus.NoMatchFound
                1203, 1403 -> EnrollmentStatus.UsernameOrPasswordError
                1402 -> EnrollmentStatus.BAPBlock
                1481 -> EnrollmentStatus.UsernameMinimumCharactersError
                1482 -> EnrollmentStatus.UsernameMaximumCharactersError
                1406, 1483, 1485 -> EnrollmentStatus.UsernameError
                1484 -> EnrollmentStatus.UsernameInvalidCharactersError
                // All of these codes collapse to the one PasswordError result; 1491 here is not
                // the blocked case that validateTotp uses.
                1475, 1472, 1471, 1491, 1487, 1488, 1489, 1490, 1477, 1486, 1427, 1473, 1474 -> EnrollmentStatus.PasswordError
                else -> EnrollmentStatus.UnknownError
            }
        } catch (ex: Exception) {
            // Generic error payload: its system messages are read but the result stays unknown
            try {
                val iterator = gson.fromJson(msg, ErrorResponse::class.java).sysMsgs.sysMsg.iterator()
                if (iterator.hasNext()) iterator.next()
                EnrollmentStatus.UnknownError
            }catch (ex:Exception){
                // Any failure parsing the generic ErrorResponse, or a null sysMsgs or sysMsg on
                // the way to the iterator, also ends as UnknownError.
                EnrollmentStatus.UnknownError
            }
        }
    }

    suspend fun searchUser(
        searchRequest: SearchRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): EnrollmentStatus {
        // Only the filter is copied into the new SearchRequest, so nothing else from the incoming
        // request is sent.
        val request = SearchRequest(searchRequest.filter)
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        val response = networkService.fetchSearchAttributesInfo(request.toSearchRequest(), headers)
        return if (response.isSuccessful) {
            response.body()?.toEnrollmentStatus() ?: EnrollmentStatus.UnknownError
        } else {
            // The error body is read before the request ids are stored; this Response is not
            // thrown, so its headers are read directly without null-safe calls.
            val errorBody = response.errorBody()?.string()
            (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore).config.uuid =
                response.headers().values("fsreqid").toString()
            mapEnrollmentError(errorBody)
        }
    }

    suspend fun sendSmsOtp(
        request: OTPSMSRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?,
        idaHeaders: CustomHeaders?
    ): OTPResponse {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey, idaHeaders = idaHeaders)
        return try {
            // Same pattern as validateOtpWithIda: on HttpException the ids are stored and the
            // error body is parsed as OTPResponse.
            val response = networkService.sendSMSOtp(request.toOtpSmsRequest(), headers)
            response.toOtpResponse()
        } catch (exception: HttpException) {
            (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore).config.uuid =
                exception.response()?.headers()?.values("fsreqid").toString()
            val errorBody = exception.response()?.errorBody()?.string()
            Gson().fromJson(errorBody, OTPResponse::class.java)
        }
    }

    suspend fun sendVoiceOtp(
        request: OTPVoiceRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?,
        idaHeaders: CustomHeaders?
    ): OTPResponse {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey, idaHeaders = idaHeaders)
        // No catch: voice OTP failures propagate to the caller.
        val response = networkService.sendVoiceOtp(request.toOtpVoiceRequest(), headers)
        return response.toOtpResponse()
    }

    suspend fun getPendingPush(
        request: PendingPushRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): PendingPushResponse {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        // The transaction id is appended as a path segment: tid "t9" gives
        // "<pushAuthenticationsUrl>/t9", and the full url is passed to the call with the headers.
        val url = "${pushAuthenticationsUrl}/${request.tid}"
        return networkService.getPendingPushes(headers, url).toPendingPushResponse()
    }

    suspend fun getPhoneNumbers(
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?,
        idaHeaders: CustomHeaders?
    ): PhoneNumbersResponse {
        // Arguments are positional, with "HEADER" given explicitly although it equals the default.
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey, "HEADER", idaHeaders)
        return networkService.getPhoneNumbers(headers).toPhoneNumbersResponse()
    }

    suspend fun getTotpSecret(
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): TOTPSecretResponse {
        // Uses the FAC token; failures propagate.
        val headers = buildHeaders("FAC", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        return networkService.getTOTPSecret(headers).toTotpSecretResponse()
    }

    suspend fun verifyTotpEnrollment(
        tmxSDKDetails: TmxDetails?,
        bapHeaderKey: String?,
        token: String
    ): TOTPEnrollmentStatus {
        // Headers use the caller's token. 1200 maps to enrolled, 1204 to not enrolled, and other
        // codes to error.
        val headers = buildHeaders(token, tmxSDKDetails, bapHeaderKey = bapHeaderKey)
        return try {
            val response = networkService.getTOTPStatus(headers)
            when (response.responseBaseInfo?.status?.code) {
                1200 -> TOTPEnrollmentStatus.TOTPEnrollmentUserIsEnrolled
                1204 -> TOTPEnrollmentStatus.TOTPEnrollmentUserIsNotEnrolled
                else -> TOTPEnrollmentStatus.TOTPEnrollmentError
            }
        } catch (exception: Exception) {
            // Every exception maps to an error here; unlike the other TOTP methods the error body
            // is not parsed.
            TOTPEnrollmentStatus.TOTPEnrollmentError
        }
    }

    suspend fun fetchPreferences(
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?,
        token: String
    ): PreferenceStatus.PreferenceReponse {
        val headers = buildHeaders(token, tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        // Same request and mapping as fetchPreferencesByToken, with the token again chosen by the
        // caller.
        return networkService.userIdentityPreferences(headers).toPreferenceResponse()
    }

    suspend fun getIdentityUsername(
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): IdentityUsernameResponse {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        // Uses the ET token; failures propagate.
        return networkService.userNameIdentity(headers).toIdentityUsernameResponse()
    }

    suspend fun loginWithEnrollment(
        request: EnrollmentRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?,
        tokenLocation: String
    ): LoginResponseStatus {
        // The only method here whose token location comes from its caller, forwarded to
        // createHeaders.
        val headers = buildHeaders(
            "ET",
            tmxSdkDetails,
            bapHeaderKey = bapHeaderKey,
            tokenLocation = tokenLocation
        )
        val response = networkService.passwordAuthentication(request.toEnrollmentRequest(), headers)
        return if (response.isSuccessful) {
            response.body()?.toLoginResponseStatus() ?: LoginResponseStatus.UnknownError
        } else {
            (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore).config.uuid =
                response.headers().values("fsreqid").toString()
            // On failure the request ids are stored and the result is always UnknownError; the
            // error body is not read.
            LoginResponseStatus.UnknownError
        }
    }

    suspend fun resetPassword(
        request: PasswordResetRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): EnrollmentStatus {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        val response = networkService.passwordReset(request.toPasswordResetRequest(), headers)
        return if (response.isSuccessful) {
            response.body()?.toEnrollmentStatus() ?: EnrollmentStatus.UnknownError
        } else {
            // Same success and error mapping as enroll, through mapEnrollmentError.
            mapEnrollmentError(response.errorBody()?.string())
        }
    }

    suspend fun confirmVeldeNor(request: VeldeNorConfirmDomainRequest) {
        // The device id is sent as bapHeaderKey, so it reaches createHeaders and, when non-empty,
        // X-acf-sensor-data; no TMX details are sent.
        val headers = buildHeaders("ET", null, bapHeaderKey = deviceIdProvider())
        val url = "${pushAuthenticationUrl}/${request.instanceId}"
        // The instance id is appended to pushAuthenticationUrl; the call returns nothing and
        // failures propagate.
        networkService.confirmPushAuthentication(request.toVeldeNorConfirmRequest(), headers, url)
    }

    suspend fun authenticatePush(request: String): PushAuthenticateDomainModel {
        return try {
            // Headers are built inside the try, so a failure loading the device id is caught too.
            val headers = buildHeaders("ET", null, bapHeaderKey = deviceIdProvider())
            val url = "${pushAuthenticationUrl}/$request"
            networkService.fetchFidoPayload(headers, url).toPushAuthenticateModel()
        } catch (ex: Exception) {
            // A non-HTTP exception leaves exception null, so the body and parsed model are null
            // and the result carries a null code; otherwise the code of the first system message
            // is returned.
            val exception = ex as? HttpException
            val errorJson = exception?.response()?.errorBody()?.string()
            val modelError = Gson().fromJson(errorJson, ErrorResponse::class.java)
            val systemError = modelError?.sysMsgs?.sysMsg?.firstOrNull()
            PushAuthenticateDomainModel(code = systemError?.code)
        }
    }

    suspend fun sessionLogin(
        request: PasswordRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): SessionLoginStatus.SessionLoginResponseBaseInfo {
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        return try {
            val response = networkService.sessionLogin(request.toPasswordRequest(), headers)
            response.toSessionLoginResponseBaseInfo()
        } catch (ex: HttpException) {
            (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore).config.uuid =
                ex.response()?.headers()?.values("fsreqid").toString()
            // On HttpException the request ids are stored and a default-constructed result is
            // returned; other exceptions propagate.
            SessionLoginStatus.SessionLoginResponseBaseInfo()
        }
    }

    suspend fun updateSession(
        request: SessionUpdateRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): SessionUpdateStatus.SessionUpdateResponseBaseInfo {
        // Uses the FAC token; failures propagate.
        val headers = buildHeaders("FAC", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        val response = networkService.sessionUpdate(request.toSessionUpdateRequest(), headers)
        val info = response.toSessionUpdateResponseBaseInfo()
        // A new result is built from only the mapped responseBaseInfo and authenticators.
        return SessionUpdateStatus.SessionUpdateResponseBaseInfo(info.responseBaseInfo, info.authenticators)
    }

    suspend fun updateSessionChecked(
        request: SessionUpdateRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?
    ): SessionUpdateStatus.SessionUpdateResponseBaseInfo {
        val headers = buildHeaders("FAC", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        return try {
            // Goes through sessionUpdateRisk; HTTP failures store the request ids and return a
            // default-constructed result.
            val response = networkService.sessionUpdateRisk(request.toSessionUpdateRequest(), headers)
            response.toSessionUpdateResponseBaseInfo()
        } catch (ex: HttpException) {
            (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore).config.uuid =
                ex.response()?.headers()?.values("fsreqid").toString()
            SessionUpdateStatus.SessionUpdateResponseBaseInfo()
        }
    }

    suspend fun authenticate(
        request: AuthenticationRequest,
        tmxSdkDetails: TmxDetails?,
        bapHeaderKey: String?,
    ): AuthenticationResponse {
        // Uses the ET token and the converted request; failures propagate to the caller.
        val headers = buildHeaders("ET", tmxSdkDetails, bapHeaderKey = bapHeaderKey)
        val response = networkService.svipAuthentication(
            request.toAuthenticationRequest(),
            headers
        )
        return response.toAuthenticationResponse()
    }
}
