/*
 * Implements the FIDO client's server-communication interface: each request runs a biometric use
 * case call on the coroutine runner, then fills a ServerCommResult and hands it to the listener.
 * The coroutine runner's launch is given a success handler, a failure handler and the work to run,
 * in that order. Registration has two steps: the init call stores registrationRequestId, and
 * serviceRegister needs it. Authentication also has two steps:
 * serviceRequestAuthenticationWithParams stores sessionId (and, for push, the VeldeNor response),
 * and serviceAuthenticate uses it on the branch chosen by AuthManager.defaultAuthType. Push
 * results also go to the callback given to setCallback.
 */
package auth2

import android.annotation.SuppressLint
import android.os.Bundle
import app.auth.daon.DaonBiometricAuthenticator.VeldeNorResponseCallback
import app.biometric.error.BiometricCapability
import app.biometric.error.BiometricErrorCode
import app.biometric.error.BiometricStateException
import app.biometric.error.BiometricTrackingCode
import app.coroutine.CoroutineRunner
import app.coroutine.CoroutinesConfig
import app.coroutine.createScope
import app.logging2.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import app.preferences.StringPreferences
import auth.CodedException
import authentication.AuthManager
import authentication.VeldeNorModel
import com.qualevik.fido.client.sdk.ErrorInfo
import com.qualevik.fido.client.sdk.IXUAFCommService
import com.qualevik.fido.client.sdk.IXUAFCommServiceListener
import com.qualevik.fido.client.sdk.ServerCommResult
import com.solberia.ftauthdaon.network.model.AuthConfResponse
import app.fingerprint.BiometricUseCase
import id.AuthenticationConfirmResponse
import id.AuthenticationVerifyRequest
import id.EnrollConfirmationResult
import id.EnrollmentVerifyRequest
import id.FidoAuthenticationContext
import id.RegistrationInitRequest

/**
 * The default runner is built with CoroutineErrorHandler, so exceptions that escape a launched
 * coroutine are recorded in the logger.
 */
@SuppressLint("CheckResult")
internal class BiometricCommService(
    private val useCase: BiometricUseCase,
    private val pushAuthenticate: suspend (String) -> VeldeNorModel,
    private val sharedPreference: StringPreferences,
    private val logger: AppLogger,
    private val coroutines: CoroutineRunner = CoroutinesConfig(CoroutineErrorHandler(CoroutineExceptionHandler, logger)).createScope()
) : IXUAFCommService {

    /**
     * Stays null until setCallback is called; every use goes through ?., so push outcomes are not
     * reported without it.
     */
    private var callback: VeldeNorResponseCallback? = null
    /**
     * Written by a successful registration init call and read by serviceRegister, which fails
     * locally while it is null.
     */
    private var registrationRequestId: String? = null

    /**
     * Holds the push instanceId or the server session id from the last successful authentication
     * request; authenticateStored needs it, and the push success callback receives it.
     */
    private var sessionId: String? = null
    /**
     * Carries the push server reply from serviceRequestAuthenticationWithParams to
     * completePushAuthentication, which reads it once and clears it.
     */
    private var veldeNorResponse: VeldeNorModel? = null

    /**
     * A null message becomes an empty string, as in the two builders below.
     */
    private fun createTwoStepError(message: String?): ErrorInfo =
        ErrorInfo(BiometricErrorCode.TWO_STEP_AUTHENTICATION_REQUIRED.errorCode, message ?: "")

    private fun createUnknownError(message: String?): ErrorInfo {
        return ErrorInfo(BiometricErrorCode.UNKNOWN_ERROR.errorCode, message ?: "")
    }

    private fun createUserBlockedError(message: String?): ErrorInfo {
        return ErrorInfo(BiometricErrorCode.USER_BLOCKED.errorCode, message ?: "")
    }

    /**
     * Unlike createUnknownError, this records a BiometricStateException tagged as the second
     * authentication call and passes the message through unchanged.
     */
    private fun logUnknownError(message: String?): ErrorInfo {
        logger.recordException(
            BiometricStateException(message),
            mapOf("errorCode" to BiometricTrackingCode.BIO_AUTH_SECOND_CALL.code, "logLevel" to "ERROR")
        )
        return ErrorInfo(BiometricErrorCode.UNKNOWN_ERROR.errorCode, message)
    }

    override fun serviceRequestRegistrationWithUsername(username: String?, commServiceListener: IXUAFCommServiceListener?) {

        // Both branches treat the result the same way. The BIOMETRIC tag clears sessionTag and
        // calls register(), while the other branch calls startRegistration() and leaves sessionTag
        // as it is.
        if (AuthManager.authTag == "BIOMETRIC") {
            val serverCommResult = ServerCommResult()

            // On success the reset id is stored as the FIDO app id and the session id is kept for
            // serviceRegister before the listener gets the registration request.
            coroutines.launch({ request: RegistrationInitRequest ->
                BiometricCapability.setFidoAppId(sharedPreference, request.resetId)
                registrationRequestId = request.sessionId
                serverCommResult.response = request.registrationRequest
                commServiceListener?.onComplete(serverCommResult)
            }, { throwable ->
                logger.recordException(throwable, mapOf("errorCode" to BiometricTrackingCode.BIO_ENROLLMENT_FIRST_CALL.code, "logLevel" to "ERROR"))
                // A failure gives an UNKNOWN_ERROR result with the throwable's message, or an
                // empty one.
                serverCommResult.setErrorInfo(createUnknownError(throwable.message))
                commServiceListener?.onComplete(serverCommResult)
            }, {
                // sessionTag is cleared before the use case runs.
                AuthManager.sessionTag = null
                useCase.register().runSuspend()
            })

        } else {
            val serverCommResult = ServerCommResult()
            coroutines.launch({ request: RegistrationInitRequest ->
                BiometricCapability.setFidoAppId(sharedPreference, request.resetId)

                registrationRequestId = request.sessionId
                serverCommResult.response = request.registrationRequest
                commServiceListener?.onComplete(serverCommResult)
            }, { throwable ->
                logger.recordException(throwable, mapOf("errorCode" to BiometricTrackingCode.BIO_ENROLLMENT_FIRST_CALL.code, "logLevel" to "ERROR"))
                serverCommResult.setErrorInfo(createUnknownError(throwable.message))
                commServiceListener?.onComplete(serverCommResult)
            }, { useCase.startRegistration().runSuspend() })
        }
    }

    /**
     * Does nothing and never calls the listener.
     */
    override fun serviceRequestRegistrationPolicy(commServiceListener: IXUAFCommServiceListener?) {}

    override fun serviceAuthenticate(
        authenticateRequest: String?,
        authenticateResponse: String?,
        username: String?,
        commServiceListener: IXUAFCommServiceListener?
    ) {
        val serverCommResult = ServerCommResult()

        // SINGLE_SHOT and PUSH are single-use modes: both handlers set defaultAuthType back to
        // BIOMETRIC_AUTHENTICATION. Any other type uses the stored session id.
        when (AuthManager.defaultAuthType) {
            AuthManager.AuthType.SINGLE_SHOT_AUTHENTICATION -> authenticateSingleShot(authenticateResponse, serverCommResult, commServiceListener)

            AuthManager.AuthType.PUSH_AUTHENTICATION -> completePushAuthentication(authenticateResponse, serverCommResult, commServiceListener)

            else -> authenticateStored(authenticateResponse, serverCommResult, commServiceListener)
        }
    }

    private fun authenticateSingleShot(response: String?, serverCommResult: ServerCommResult, commServiceListener: IXUAFCommServiceListener?) {

        // The mode is reset before the null check. When response is null, nothing is launched and
        // the listener is never called.
        AuthManager.defaultAuthType = AuthManager.AuthType.BIOMETRIC_AUTHENTICATION
        response?.let { authenticationResponse ->

            coroutines.launch({ result: AuthConfResponse ->
                val authResult = result.authConfReqponsePayload
                serverCommResult.setResponse(authResult.fidoAuthResponse)
                // A missing response code is sent as 0.
                serverCommResult.setResponseCode(authResult.fidoResponseCode?.toShort() ?: 0)
                serverCommResult.setResponseMessage(authResult.fidoResponseMsg)
                commServiceListener?.onComplete(serverCommResult)
            }, { throwable ->
                val errorInfo = if (throwable is CodedException && throwable.code == BiometricErrorCode.TWO_STEP_AUTHENTICATION_REQUIRED.errorCode) {
                    createTwoStepError(throwable.message)
                } else {
                    createUnknownError(throwable.message)
                }
                serverCommResult.setErrorInfo(errorInfo)
                commServiceListener?.onComplete(serverCommResult)
            }, { useCase.authenticatePush(authenticationResponse).runSuspend() })
        }
    }


    private fun completePushAuthentication(response: String?, serverCommResult: ServerCommResult, commServiceListener: IXUAFCommServiceListener?) {
        AuthManager.defaultAuthType = AuthManager.AuthType.BIOMETRIC_AUTHENTICATION
        // No network call happens here. The code and content come from the cached push reply, and
        // a missing reply gives code 0 and an empty message.
        val fidoResponse = veldeNorResponse

        val responseCode = fidoResponse?.responseCode?.toShort() ?: 0
        val responseMessage = fidoResponse?.content ?: ""

        serverCommResult.response = response
        serverCommResult.setResponseCode(responseCode)
        serverCommResult.setResponseMessage(responseMessage)
        // The cache is cleared before completion, so a later push authentication cannot reuse this
        // reply.
        veldeNorResponse = null
        commServiceListener?.onComplete(serverCommResult)

        // The callback runs after the listener and gets the stored instanceId, the signed response
        // and the push content.
        callback?.successfulPushAuthentication?.invoke(sessionId, response, responseMessage)
    }

    private fun authenticateStored(response: String?, serverCommResult: ServerCommResult, commServiceListener: IXUAFCommServiceListener?) {
        val currentId = sessionId
        // Copying the field into a local lets the null check smart-cast it. Both values are needed
        // to build the verify request.
        if (currentId != null && response != null) {
            authenticateWithSession(currentId, response, serverCommResult, commServiceListener)
        } else {
            completeWithMissingParams(currentId, response, serverCommResult, commServiceListener)
        }
    }

    private fun authenticateWithSession(
        currentId: String,
        response: String,
        serverCommResult: ServerCommResult,
        commServiceListener: IXUAFCommServiceListener?
    ) {
        val request = AuthenticationVerifyRequest(currentId, response)

        coroutines.launch({ result: AuthenticationConfirmResponse ->
            if (result.statusCode == 404) {
                val errorCode = BiometricErrorCode.NO_SUITABLE_AUTHENTICATOR_REMOTE
                serverCommResult.setErrorInfo(ErrorInfo(errorCode.errorCode, errorCode.message))
                logger.recordException(
                    BiometricStateException(result.fidoResponseMsg.toString()), mapOf(
                        "errorCode" to BiometricTrackingCode.BIO_AUTH_SECOND_CALL.code, "logLevel" to "ERROR"
                    )
                )
            } else {
                serverCommResult.setResponse(result.fidoAuthResponse)
                serverCommResult.setResponseCode(result.fidoResponseCode?.toShort() ?: 0)
                serverCommResult.setResponseMessage(result.fidoResponseMsg)
            }
            commServiceListener?.onComplete(serverCommResult)
        }, { throwable ->
            serverCommResult.setErrorInfo(createUnknownError(throwable.message))

            logger.recordException(
                BiometricStateException(throwable.message.toString()), mapOf(
                    "errorCode" to BiometricTrackingCode.BIO_AUTH_SECOND_CALL.code, "logLevel" to "ERROR"
                )
            )
            commServiceListener?.onComplete(serverCommResult)
        }, {
            // As with enrollment, sessionTag is cleared just before the verify call.
            AuthManager.sessionTag = null
            useCase.verifyAuthentication(request).runSuspend()
        })
    }

    private fun completeWithMissingParams(
        currentId: String?,
        response: String?,
        serverCommResult: ServerCommResult,
        commServiceListener: IXUAFCommServiceListener?
    ) {
        val errorInfo = when {
            // The first matching condition wins, so when both values are null the reported message
            // is "Session Id is null".
            currentId == null -> logUnknownError("Session Id is null")

            response == null -> logUnknownError("Authentication response is null")

            else -> logUnknownError("Session Id and authentication response are null")
        }
        serverCommResult.setErrorInfo(errorInfo)
        commServiceListener?.onComplete(serverCommResult)
    }

    override fun serviceRegister(registrationResponse: String?, commServiceListener: IXUAFCommServiceListener?) {
        val serverCommResult = ServerCommResult()

        // Example: the id is set and registrationResponse is null, so the result is "Registration
        // response is null". That error is recorded under the enrollment second-call code, and the
        // method returns without a network call.
        val id = registrationRequestId
        if (id == null || registrationResponse == null) {
            val error = if (id == null) "Registration request Id is null" else "Registration response is null"
            serverCommResult.setErrorInfo(createUnknownError(error))
            logger.recordException(
                BiometricStateException(error), mapOf(
                    "errorCode" to BiometricTrackingCode.BIO_ENROLLMENT_SECOND_CALL.code, "logLevel" to "ERROR"
                )
            )
            commServiceListener?.onComplete(serverCommResult)
            return
        }
        val request = EnrollmentVerifyRequest(id, registrationResponse)

        // The lambda parameter hides the String parameter of the same name. The request was
        // already built from the String above.
        coroutines.launch({ registrationResponse: EnrollConfirmationResult ->
            serverCommResult.setResponse(registrationResponse.response)
            serverCommResult.setResponseCode(registrationResponse.responseCode?.toShort() ?: 0)
            serverCommResult.setResponseMessage(registrationResponse.responseMessage)
            commServiceListener?.onComplete(serverCommResult)
        }, { throwable ->

            logger.recordException(
                throwable, mapOf(
                    "errorCode" to BiometricTrackingCode.BIO_ENROLLMENT_SERVICEREGISTRATION_SECOND_CALL.code,
                    "logLevel" to "ERROR"
                )
            )

            serverCommResult.setErrorInfo(createUnknownError(throwable.message))
            commServiceListener?.onComplete(serverCommResult)
        }, {
            AuthManager.sessionTag = null
            // Sends the stored registration id with the client's registration response.
            useCase.verifyEnrollment(request).runSuspend()
        })
    }

    override fun serviceRequestAuthenticationWithParams(bundle: Bundle?, commServiceListener: IXUAFCommServiceListener?) {
        val serverCommResult = ServerCommResult()
        // Push mode calls pushAuthenticate with the bundle's instanceId. Any other mode starts a
        // normal FIDO authentication through the use case.
        if (AuthManager.defaultAuthType == AuthManager.AuthType.PUSH_AUTHENTICATION) {
            // When the bundle has no String instanceId, the method returns and the listener is
            // never called.
            val instanceId = bundle?.get("instanceId") as? String ?: return

            coroutines.launch({ response: VeldeNorModel ->

                if (response.responseCode != null && response.responseCode == 1200) {
                    // The push content is saved under "veldeNorContent" and also cached in memory
                    // for completePushAuthentication.
                    sharedPreference.putString("veldeNorContent", response.content)
                    sessionId = instanceId
                    veldeNorResponse = response
                    serverCommResult.response = response.fidoRequest
                    commServiceListener?.onComplete(serverCommResult)
                } else {
                    logger.leaveBreadcrumb(
                        BiometricCommService::class.java,
                        "[Push Authentication] - Failed with code ${response.responseCode.toString()}"
                    )
                    callback?.failedPushAuthentication?.invoke(response.responseCode, null)

                }
            }, { throwable ->
                logger.leaveBreadcrumb(BiometricCommService::class.java, throwable.toString())
                // 1402: the user is blocked
                if (throwable is CodedException && throwable.code == 1402) {
                    // On push failures the listener is never completed. Only the callback hears
                    // about them.
                    callback?.useBlocked?.invoke()
                } else {
                    callback?.failedPushAuthentication?.invoke(null, throwable.message)
                }
            }, { pushAuthenticate(instanceId) })

        } else {
            // The app id is stored in preferences, and sessionId is kept for the
            // authenticateStored call that follows.
            coroutines.launch({ it: FidoAuthenticationContext ->
                BiometricCapability.setFidoAppId(sharedPreference, it.appId)
                sessionId = it.sessionId
                serverCommResult.response = it.fidoAuthenticationRequest
                commServiceListener?.onComplete(serverCommResult)
            }, { throwable ->

                // 1402: the user is blocked
                if (throwable is CodedException && throwable.code == 1402) {
                    // Outside push mode, a blocked user comes back to the listener as USER_BLOCKED
                    // and is not sent to the callback.
                    serverCommResult.setErrorInfo(createUserBlockedError(throwable.message))
                } else {
                    serverCommResult.setErrorInfo(createUnknownError(throwable.message))
                }

                logger.recordException(
                    BiometricStateException(throwable.message.toString()), mapOf(
                        "errorCode" to BiometricTrackingCode.BIO_AUTH_FIRST_CALL.code, "logLevel" to "ERROR"
                    )
                )

                commServiceListener?.onComplete(serverCommResult)

            }, {
                // Clears sessionTag before starting, as the other use case calls do.
                AuthManager.sessionTag = null
                useCase.startFidoAuthentication().runSuspend()
            })
        }
    }

    /**
     * The parameter hides the sessionId field, and the field is neither read nor changed here.
     */
    override fun serviceRequestDeregistration(sessionId: String?, commServiceListener: IXUAFCommServiceListener?) {

        val serverCommResult = ServerCommResult()
        // When the id is null nothing is launched and the listener is not called.
        sessionId?.let { id ->
            coroutines.launch({
                serverCommResult.response = it.fidoDeRegistrationResponse
                commServiceListener?.onComplete(serverCommResult)
            }, { throwable ->
                serverCommResult.setErrorInfo(createUnknownError(throwable.message))
                commServiceListener?.onComplete(serverCommResult)
            }, { useCase.deregister(id).runSuspend() })
        }
    }

    /**
     * Does nothing and never calls the listener.
     */
    override fun serviceUpdate(authenticationResponse: String?, username: String?, commServiceListener: IXUAFCommServiceListener?) {}

    override fun serviceSubmitFailedAuthData(bundle: Bundle?, commServiceListener: IXUAFCommServiceListener?) {
        // Completes at once with an empty result and makes no network call.
        val serverCommResult = ServerCommResult()
        commServiceListener?.onComplete(serverCommResult)
    }

    /**
     * Replaces any earlier callback. Push flows use whichever callback is set when their handlers
     * run.
     */
    fun setCallback(callback: VeldeNorResponseCallback) {
        this.callback = callback
    }
}
