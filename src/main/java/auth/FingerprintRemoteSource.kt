/*
 * Talks to a remote FIDO fingerprint service through FingerprintService. It turns the service's
 * replies into domain models for enrollment, authentication, listing authenticators and archiving
 * them. Most calls reuse one lazily built Request. Headers are either the constructor map or a
 * per-call headerMap built from the stored token, sometimes with extra session-context and
 * sensor-data entries. Several calls write the reply's status context into the shared
 * AuthManager.sessionTag, so a later call's reply replaces an earlier one's. Replies that lack a
 * required field are turned into CodedException.
 */
package auth

import com.solberia.ftauthdaon.data.impl.parseFidoRequest
import com.solberia.ftauthdaon.network.FINGERPRINT_AUTH
import com.solberia.ftauthdaon.network.FINGERPRINT_AUTHENTICATORS
import com.solberia.ftauthdaon.network.FINGERPRINT_ENROLL
import com.solberia.ftauthdaon.network.FingerprintService
import com.solberia.ftauthdaon.network.headerMap
import com.solberia.ftauthdaon.network.model.AuthConfRequest
import com.solberia.ftauthdaon.network.model.AuthConfRequestPayload
import com.solberia.ftauthdaon.network.model.AuthConfResponse
import com.solberia.ftauthdaon.network.model.AuthErrorResponse
import com.solberia.ftauthdaon.network.model.EnrollConfRequest
import com.solberia.ftauthdaon.network.model.EnrollConfRequestPayload
import com.solberia.ftauthdaon.network.model.Request
import com.solberia.ftauthdaon.network.model.RequestBaseInfo
import com.solberia.ftauthdaon.network.model.SingleAuthPayload
import com.solberia.ftauthdaon.network.model.SingleAuthRequest
import com.google.gson.Gson
import authentication.AuthManager
import app.preferences.TokenStore
import app.fingerprint.FingerprintRepository
import id.AuthenticationConfirmResponse
import id.AuthenticatorArchiveDomainModel
import id.AuthenticatorDomainModel
import id.AuthenticatorsResult
import id.EnrollConfirmationResult
import id.FidoAuthenticationContext
import id.RegistrationInitRequest
import retrofit2.HttpException
import app.security2.SecurityBridge

/**
 * getBAPData is called again on every use, so each request sends a freshly loaded value. Passing a
 * lambda replaces SecurityBridge for that instance.
 */
class FingerprintRemoteSource(
    private val service: FingerprintService,
    private val headers: Map<String, String>,
    private val sharedPreferenceRepository: TokenStore,
    private val getBAPData: () -> String = { SecurityBridge.loadToken() },
): FingerprintRepository {

    // Built once on first use and then shared by every call that needs the default request. Its
    // RequestBaseInfo is created with null.
    private val defaultRequest by lazy { createDefaultRequest() }

    companion object {

        private fun createDefaultRequest(): Request {
            val requestBaseInfo = RequestBaseInfo(null)
            return Request(requestBaseInfo)
        }
    }

    // Returns the single lazily built request. The JvmName annotation changes only the method's
    // JVM name, not how Kotlin code calls it.
    @JvmName("defaultRequestOrCreate")
    private fun getDefaultRequest(): Request {
        return defaultRequest
    }

    // Any HttpException becomes a CodedException with the same message whatever the HTTP status
    // is. Other exceptions propagate unchanged. It builds its own RequestBaseInfo instead of using
    // the shared default request.
    override suspend fun authenticateSingleShot(fidoPayload: String): AuthConfResponse {
        val token = sharedPreferenceRepository.getToken()
        val baseInfo = RequestBaseInfo(null)

        return try {
            val payload = SingleAuthPayload(fidoPayload)
            service.singleShotAuthentication(SingleAuthRequest(baseInfo, payload), headers = headerMap(token))
        } catch (e: HttpException) {
            // The error body stream can be read only once. Gson returns null for a null body, so a
            // reply without a body falls through to code -1 on the next line.
            val errorBody = Gson().fromJson(e.response()?.errorBody()?.string(), AuthErrorResponse::class.java)
            // The code comes from the first sysMsg, for example 2001 when the first entry has code
            // 2001. If the body, its messages or the list is missing or empty, the code is -1.
            throw CodedException("Two Step Authentication Required", errorBody?.sysMsgs?.sysMsg?.firstOrNull()?.code ?: -1)
        }

    }

    override suspend fun startAuthentication(): FidoAuthenticationContext {
        val token = sharedPreferenceRepository.getToken()
        val bapData = getBAPData()

        // The map is copied into a mutable one so the extra context headers can be added.
        val headers = headerMap(token, bapData).toMutableMap()

        // If AuthManager.callback is null, all three headers are still sent, with empty values.
        headers["session_ctx"] = AuthManager.callback?.tmxSessionId ?: ""
        headers["eventtype"] = AuthManager.callback?.eventType ?: ""
        headers["sub_eventtype"] = AuthManager.callback?.tmxEvent ?: ""

        // fido_type is sent only in this auth mode; in every other mode the header is left out.
        if(AuthManager.defaultAuthType == AuthManager.AuthType.SINGLE_SHOT_TWO_STEP_AUTHENTICATION) {
            headers["fido_type"] = "SILENT"
        }

        val response = service.authentication(getDefaultRequest(), headers = headers)

        // This is set before the blocked and missing-field checks, so a failing reply still
        // replaces sessionTag, and may set it to null.
        AuthManager.sessionTag = response.responseBaseInfo?.status?.context

        // A status code of 1402 is reported as "User Blocked" before the payload is examined, so a
        // blocked reply never reaches the missing-sessionId error.
        if (response.responseBaseInfo?.status?.code?.toInt() == 1402) {
            throw CodedException("User Blocked", 1402)
        }

        val sessionId = response.authResponsePayload?.id
            ?: throw CodedException("Authentication missing[sessionId]")

        val currentRequest = response.authResponsePayload?.fidoAuthRequest
            ?: throw CodedException("Missing Authentication Request")

        // Only the first element of the parsed pair is kept, as appId.
        val fidoParsed = currentRequest.parseFidoRequest().first

        return FidoAuthenticationContext(
            sessionId = sessionId,
            fidoAuthenticationRequest = currentRequest,
            appId = fidoParsed,
        )
    }

    // Uses the constructor headers plus sensor data rather than the token-based headerMap.
    override suspend fun confirmEnrollment(
        sessionId: String,
        confirmationString: String,
    ): EnrollConfirmationResult {

        val baseInfo = getDefaultRequest().requestBaseInfo

        val payload = EnrollConfRequestPayload(confirmationString)

        val request = EnrollConfRequest(
            requestBaseInfo = baseInfo,
            fidoPayload = payload
        )

        // The copy keeps the shared constructor headers from gaining the sensor-data entry.
        val confirmHeaders = headers.toMutableMap().apply{
            this["X-acf-sensor-data"] = getBAPData()
        }

        // A sessionId of "abc" gives FINGERPRINT_ENROLL + "/abc".
        val endPoint = FINGERPRINT_ENROLL + "/" + sessionId
        val response = service.enrollmentConfirmation(request, confirmHeaders, endPoint)

        // Like startAuthentication, this updates sessionTag before the payload check, so a reply
        // without a payload still changes it.
        AuthManager.sessionTag = response.responseBaseInfo?.status?.context

        val responsePayload = response.enrollConfResponsePayload
            ?: throw CodedException("EnrollConfirmationFailed. Invalid Payload")

        return EnrollConfirmationResult(
            response = responsePayload.fidoRegistrationResponse,
            responseCode = responsePayload.fidoResponseCode,
            responseMessage = responsePayload.fidoResponseMsg,
        )
    }

    override suspend fun getAuthenticators(): AuthenticatorsResult {

        // Sent with the constructor headers unchanged. An empty authenticators list gives an empty
        // result.
        val response = service.authenticators(getDefaultRequest(), headers = headers)

        return AuthenticatorsResult(
            authenticators = response.authenticators.map {
                // Every nullable string becomes "", so callers cannot tell an absent field from an
                // empty one. The id is passed through as is.
                AuthenticatorDomainModel(
                    id = it.id,
                    make = it.make ?: "",
                    model = it.model ?: "",
                    logicalName = it.logicalName ?: "",
                    osVersion = it.osVersion ?: "",
                    appVersion = it.appVersion ?: "",
                    create = it.create ?: "",
                    lastUsed = it.lastUsed ?: "",
                    updated = it.updated ?: "",
                    archived = it.archived ?: "",
                    status = it.status ?: "",
                    pushNotificationToken = it.pushNotificationToken ?: "",
                    deviceCorrelationId = it.deviceCorrelationId ?: "",
                    authenticatorAttestationId = it.authenticatorAttestationId ?: "",
                    applicationName = it.applicationName ?: "",
                )
            }
        )
    }

    // Unlike the other calls, this one receives the full HTTP response, so it can report the
    // status code alongside the FIDO fields.
    override suspend fun confirmAuthentication(sessionId: String, confirmationString: String): AuthenticationConfirmResponse {

        val token = sharedPreferenceRepository.getToken()

        val bapData = getBAPData()

        val baseInfo = getDefaultRequest().requestBaseInfo
        val payload = AuthConfRequestPayload(confirmationString)
        val request = AuthConfRequest(
            reqBaseInfo = baseInfo,
            fidoPayload = payload,
        )

        val confirmHeaders = headerMap(token, bapData)
        val endPoint = FINGERPRINT_AUTH + "/" + sessionId
        val response = service.authenticationConf(request, confirmHeaders, endPoint)

        // body() is null for a non-2xx reply, so the FIDO fields become null and the caller relies
        // on statusCode. No exception is thrown for HTTP errors here.
        AuthManager.sessionTag = response.body()?.responseBaseInfo?.status?.context

        val responsePayload = response.body()?.authConfReqponsePayload

        return AuthenticationConfirmResponse(
            fidoAuthResponse = responsePayload?.fidoAuthResponse,
            fidoResponseMsg = responsePayload?.fidoResponseMsg,
            fidoResponseCode = responsePayload?.fidoResponseCode,
            statusCode = response.code(),
        )
    }

    override suspend fun archiveAuthenticator(attestationId: String): AuthenticatorArchiveDomainModel {
        // An attestationId of "x1" gives FINGERPRINT_AUTHENTICATORS + "/x1/archive".
        val endPoint = FINGERPRINT_AUTHENTICATORS + "/" + attestationId + "/archive"
        val response = service.unEnroll(getDefaultRequest(), headers, url = endPoint)

        // A missing status code leaves responseStatus null. No exception is thrown here, so
        // callers must check it.
        return AuthenticatorArchiveDomainModel(
            fidoDeRegistrationResponse = response.fidoDeRegistrationRequest,
            responseStatus = response.responseBaseInfo?.status?.code
        )
    }

    // Sends the default request with the constructor headers and no context or sensor headers.
    // Unlike enroll, it does not write AuthManager.sessionTag.
    override suspend fun enrollSilently(): RegistrationInitRequest {

        val generalInfo = getDefaultRequest()

        val response = service.silentEnrollment(generalInfo, headers)

        // The fields are checked in this order, so when several are missing, only the first
        // missing one is named in the exception.
        val sessionId = response.enrollResponsePayload?.id
            ?: throw CodedException("Enrollment missing[sessionId]")
        val createRequest = response.enrollResponsePayload?.fidoRegistrationRequest
            ?: throw CodedException("Enrollment missing[registrationRequest]")
        val requestIdentifier = response.responseBaseInfo?.status?.requestIdentifier
            ?: throw CodedException("Enrollment missing[requestIdentifier]")

        // The pair's first element becomes resetId and the second becomes userName.
        val (deviceId, userHandle) = createRequest.parseFidoRequest()

        // Context is checked only after parsing, so a reply lacking both a context and a parseable
        // request fails in parseFidoRequest first.
        val responseContext = response.responseBaseInfo?.status?.context
            ?: throw CodedException("Enrollment missing[Context]")

        return RegistrationInitRequest(
            sessionId = sessionId,
            registrationRequest = createRequest,
            registrationRequestId = requestIdentifier,
            resetId = deviceId,
            userName = userHandle,
            context = responseContext,
        )
    }

    // Same reply handling as enrollSilently, but the request also carries sensor data and the
    // callback's session headers, with empty values when there is no callback.
    override suspend fun enroll(): RegistrationInitRequest {
        val generalInfo = getDefaultRequest()
        val enrollHeaders = headers.toMutableMap().apply {
            this["X-acf-sensor-data"] = getBAPData()

            this["session_ctx"] = AuthManager.callback?.tmxSessionId ?: ""
            this["eventtype"] = AuthManager.callback?.eventType ?: ""
            this["sub_eventtype"] = AuthManager.callback?.tmxEvent ?: ""
        }

        val response = service.enrollment(generalInfo, enrollHeaders)

        val sessionId = response.enrollResponsePayload?.id
            ?: throw CodedException("Enrollment missing[sessionId]")
        val createRequest = response.enrollResponsePayload?.fidoRegistrationRequest
            ?: throw CodedException("Enrollment missing[registrationRequest]")
        val requestIdentifier = response.responseBaseInfo?.status?.requestIdentifier
            ?: throw CodedException("Enrollment missing[requestIdentifier]")

        val (deviceId, userHandle) = createRequest.parseFidoRequest()

        val responseContext = response.responseBaseInfo?.status?.context
            ?: throw CodedException("Enrollment missing[Context]")

        // sessionTag is written only after every required field has been checked, so a failed
        // enrollment leaves the previous value in place.
        AuthManager.sessionTag = responseContext

        return RegistrationInitRequest(
            sessionId = sessionId,
            registrationRequest = createRequest,
            registrationRequestId = requestIdentifier,
            resetId = deviceId,
            userName = userHandle,
            context = responseContext,
        )
    }
}
