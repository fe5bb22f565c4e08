/*
 * Wraps a callback-driven FIDO UAF client SDK behind AuthenticatorApi by turning each listener
 * flow into a suspending call with suspendCancellableCoroutine. Each call resumes on the
 * listener's success callback and fails with a FingerprintException built from the SDK's code,
 * message and authenticator. clearCredentials initialises the SDK when it is not yet initialised,
 * and on success may pass a Firebase push token to it. Authentication and registration pick the
 * authenticator from the offered sets through BiometricCapability.findAuthenticators. updateState
 * and requestAuthToken both write the shared AuthManager.defaultAuthType before starting the SDK
 * flow. requestAuthToken does not suspend and reports failures through the caller's callback
 * instead.
 */
package auth2

import android.content.Context
import android.os.Bundle
import app.auth.daon.DaonBiometricAuthenticator
import app.auth2.AuthenticatorApi
import app.biometric.error.BiometricCapability
import app.logging2.AppLogger
import app.preferences.StringPreferences
import authentication.AuthManager
import com.qualevik.fido.client.sdk.AuthenticationEventListener
import com.qualevik.fido.client.sdk.IXUAF
import com.qualevik.fido.client.sdk.IXUAFCommService
import com.qualevik.fido.client.sdk.IXUAFDeregisterEventListener
import com.qualevik.fido.client.sdk.IXUAFInitialiseListener
import com.qualevik.fido.client.sdk.IXUAFRegisterEventListener
import com.qualevik.fido.client.sdk.core.Error
import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback
import com.qualevik.fido.client.sdk.model.Authenticator
import com.qualevik.fido.client.sdk.model.Transaction
import com.google.firebase.messaging.FirebaseMessaging
import daon.DaonServiceHandler
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The getFirebaseMessaging lambda defaults to the global FirebaseMessaging instance, so a
 * different source can be injected. A null datastore means the SDK is initialised without
 * setDataStore.
 */
class DaonFingerprintProvider(
    val fidoSdk: IXUAF,
    private val daonIxuafCommService: IXUAFCommService,
    val logger: AppLogger,
    private val facetId: String = "",
    val datastore: DataStore<Preferences>? = null,
    private val sharedPreference: StringPreferences,
    val isPlayground: Boolean = false,
    val isFirebaseAvailable: Boolean = true,
    private val getFirebaseMessaging: () -> FirebaseMessaging = { FirebaseMessaging.getInstance() },
    private val context: Context
) : AuthenticatorApi {

    // Null messages are dropped rather than logged as a literal "null" breadcrumb.
    private fun logMessage(message: String?) {
        if (message != null) {
            logger.leaveBreadcrumb(DaonFingerprintProvider::class.java, message)
        }
    }

    // For example, buildError("initialization", 5, "x", null) gives the message
    // "FingerprintProvider initialization , code: 5 , message: x" with a null aaid.
    private fun buildError(action: String, code: Int, message: String?, authenticator: Authenticator?): Throwable {
        return FingerprintException(code, "FingerprintProvider $action , code: $code , message: $message", authenticator?.aaid)
    }

    // Suspends until one of the initialise listener callbacks fires. If the SDK reports that it is
    // already initialised, the call returns at once and no push token is fetched.
    override suspend fun clearCredentials() {
        return suspendCancellableCoroutine { continuation ->
            if (fidoSdk.isInitialised()) {
                continuation.resumeIfActive(Unit)
            } else {
                // The datastore is handed over before initWithService, so the SDK already has it
                // during initialisation.
                if (datastore != null) {
                    fidoSdk.setDataStore(datastore)
                }
                // These bundle flags switch on SDK logging, screen capture and extended error
                // codes for this initialisation.
                val params = Bundle()
                /** Enables the SDK logging. */
                params.putString("com.qualevik.sdk.log", "true")
                /** Allows screen capture. */
                params.putString("com.qualevik.sdk.screencapture.enabled", "true")
                /** Enables the extended error codes. */
                params.putString("com.qualevik.sdk.extendedErrorCodes", "true")

                /* Initialise the SDK */
                fidoSdk.initWithService(
                    params, DaonServiceHandler(), daonIxuafCommService,
                    object : IXUAFInitialiseListener {
                        override fun onInitialiseComplete() {
                            logMessage("instantiateProvider -> onInitialiseComplete")

                            // Pass the FCM token to the SDK
                            if (!isPlayground && isFirebaseAvailable) {
                                fetchPushToken()
                            }

                            continuation.resumeIfActive(Unit)
                        }

                        override fun onInitialiseFailed(code: Int, message: String?) {
                            logMessage("$code $message: Init failure")
                            // An initialisation failure reaches the caller as a
                            // FingerprintException with no aaid.
                            continuation.resumeWithException(buildError("initialization", code, message, null))
                        }

                        // Warnings are only logged, and initialisation then counts as successful.
                        override fun onInitialiseWarnings(warnings: List<Error>) {
                            logMessage("instantiateProvider: Init Warnings: $warnings")
                            continuation.resumeIfActive(Unit)
                        }
                    })
            }
        }
    }


    // Returns the account of the first key whose aaid equals the BIOMETRIC identifier. For
    // example, keys [SILENT_AUTH, BIOMETRIC with account "A"] yield "A". No keys, or no BIOMETRIC
    // key, yield the placeholder.
    override fun getDeviceId(): String {
        val fidoAppId = BiometricCapability.getAppId(sharedPreference)
        var tidList = ""

        // With no keys a placeholder text is returned instead of an account. If keys exist but
        // none has the BIOMETRIC aaid, the same placeholder text is returned.
        tidList = if (fidoSdk.getKeys(fidoAppId).count() > 0) {
            val keys = fidoSdk.getKeys(fidoAppId)
            keys.firstOrNull { it.aaid.equals(AuthenticatorType.BIOMETRIC.authenticatorId) }?.account
                ?: "TID list is empty"

        } else {
            "TID list is empty"
        }

        return tidList
    }

    // Returns the SDK's status bundle directly.
    override fun getSavedState(): Bundle {
        return fidoSdk.getStatus()
    }

    // The global default auth type is set before authenticating.
    // SINGLE_SHOT_TWO_STEP_AUTHENTICATION selects SILENT_AUTH, and every other state selects
    // BIOMETRIC.
    override suspend fun updateState(state: AuthManager.AuthType) {
        suspendCancellableCoroutine { continuation ->
            AuthManager.defaultAuthType = state
            val authType = if (state == AuthManager.AuthType.SINGLE_SHOT_TWO_STEP_AUTHENTICATION)
                AuthenticatorType.SILENT_AUTH else AuthenticatorType.BIOMETRIC


            fidoSdk.authenticate(null, object : AuthenticationEventListener() {
                // When findAuthenticators returns null, nothing is submitted, and the coroutine
                // stays suspended until another listener callback fires or the caller cancels.
                override fun onAuthListAvailable(autheticatorSets: Array<Array<Authenticator>>) {
                    val auths = BiometricCapability.findAuthenticators(autheticatorSets, authType)
                    if (auths != null) {
                        fidoSdk.submitUserSelectedAuth(auths)
                    }
                }

                override fun onAuthenticationComplete() {
                    continuation.resumeIfActive(Unit)
                }

                // A null error becomes code 0 with a null message and a null aaid.
                override fun onAuthenticationFailed(error: Error?) {
                    continuation.resumeWithException(
                        buildError(
                            "authentication",
                            error?.code ?: 0,
                            error?.message,
                            error?.authenticator
                        )
                    )
                }
            })
        }
    }

    // Deregisters the given authenticator id through the SDK and suspends until deregistration
    // completes or fails.
    override suspend fun registerAuthenticator(authenticatorId: String) {
        return suspendCancellableCoroutine { continuation ->
            fidoSdk.deregister(authenticatorId, object : IXUAFDeregisterEventListener {
                override fun onDeregistrationComplete() {
                    continuation.resumeIfActive(Unit)
                }

                override fun onDeregistrationFailed(code: Int, message: String?) {
                    continuation.resumeWithException(buildError("unregister", code, message, null))
                }
            })
        }
    }

    // Runs SDK registration with a null username, submitting the authenticators that match
    // authType.
    override suspend fun startAuthentication(authType: AuthenticatorType) {
        return suspendCancellableCoroutine { continuation ->
            fidoSdk.registerWithUsername(null, object : IXUAFRegisterEventListener {
                override fun onAuthListAvailable(autheticatorSets: Array<Array<Authenticator>>) {
                    val auths = BiometricCapability.findAuthenticators(autheticatorSets, authType)
                    if (auths != null) {
                        fidoSdk.submitUserSelectedAuth(auths)
                    }
                }

                // Expiry warnings are only logged as breadcrumbs and do not end the suspended
                // call.
                override fun onExpiryWarning(params: Array<INotifyUafResultCallback.ExpiryWarning>) {
                    logger.leaveBreadcrumb(AuthenticatorApi::class.java, "onExpiry Warning during registration")
                }

                override fun onRegistrationComplete() {
                    continuation.resumeIfActive(Unit)
                }

                // The error text uses the label "authentication" here, and a null error gives code
                // 0.
                override fun onRegistrationFailed(error: Error?) {
                    continuation.resumeWithException(
                        buildError(
                            "authentication",
                            error?.code ?: 0,
                            error?.message,
                            error?.authenticator
                        )
                    )
                }

                // Like expiry warnings, a user lock warning is only logged, and the call keeps
                // waiting.
                override fun onUserLockWarning() {
                    logger.leaveBreadcrumb(AuthenticatorApi::class.java, "on User Lock Warning during registration")
                }
            })
        }
    }

    // This push-authentication flow sets the default auth type to PUSH_AUTHENTICATION and returns
    // at once. Failures are delivered through callback.
    override fun requestAuthToken(instanceId: String, callback: DaonBiometricAuthenticator.VeldeNorResponseCallback) {
        AuthManager.defaultAuthType = AuthManager.AuthType.PUSH_AUTHENTICATION
        // The callback is wired into the comm service only when it is a BiometricCommService;
        // otherwise only the failure path below uses it.
        if (daonIxuafCommService is BiometricCommService) {
            daonIxuafCommService.setCallback(callback)
        }

        // add additional parameters
        val params = Bundle()
        // instanceId is the only extra parameter passed to authenticate.
        params.putString("instanceId", instanceId)
        // call authenticate()
        fidoSdk.authenticate(params, object : AuthenticationEventListener() {
            override fun onAuthDisplayTransaction(transaction: Transaction) {
                // Any transaction display request is answered immediately with fixed values, and
                // nothing is shown to the user.
                fidoSdk.submitDisplayTransactionResult(-1, "")
            }

            override fun onAuthListAvailable(autheticatorSets: Array<Array<Authenticator>>) {
                val auths = BiometricCapability.findAuthenticators(autheticatorSets, AuthenticatorType.BIOMETRIC)
                if (auths != null) {
                    fidoSdk.submitUserSelectedAuth(auths)
                }
            }

            // The error message, which may be null, is forwarded to the callback even when error
            // itself is null.
            override fun onAuthenticationFailed(error: Error?) {
                if (error != null) {
                    logger.leaveBreadcrumb(DaonFingerprintProvider::class.java, error.message)
                }
                callback.failedBiometricsAuthentication(error?.message)
            }

            // Completion invokes nothing on callback from this listener.
            override fun onAuthenticationComplete() {

            }
        })
    }


    // Requests the Firebase messaging token asynchronously. On success the token is set on the
    // SDK. On failure the exception is recorded and logged, and initialisation is not failed.
    private fun fetchPushToken() {
        getFirebaseMessaging().token
            .addOnSuccessListener { token ->
                logMessage("Successfully obtained push auth token from Firebase")
                logger.leaveBreadcrumb(
                    DaonFingerprintProvider::class.java,
                    "ZalviTor, Success on fetching FCM token"
                )
                fidoSdk.setPushNotificationServiceToken(token)
            }.addOnFailureListener { ex ->
                logger.recordException(
                    Throwable("ZalviTor - Failure on fetching FCM token", ex),
                    mapOf("Location " to "DaonSdkProviderImpl")
                )
                logMessage("Failed to obtain push auth token from Firebase: ${ex.message}")
            }
    }

    companion object
}
