/*
 * Gets a device authorization token from the repository, caches it, and revalidates it through the
 * SDK task handler. Failed attempts are retried on a single-thread scheduler. getToken,
 * authorizeDeviceIfRequired, validateDeviceTask and resetAuthorizationState all lock on this
 * instance, so they share the cached token, the retry count and the two flags without running an
 * authorization at the same time. A failure schedules a retry 60 seconds later, and that retry
 * posts authorization back as an SDK task. Backgrounding the app or calling
 * resetAuthorizationState clears the counters and shuts the scheduler down, and the reset also
 * drops the token.
 */
package device.authorization

import android.content.Context
import lifecycle.ValidationRule
import listener.AttemptType
import network.NetworkLayer
import provider.RepositoryProvider
import sdk.core.SdkInstance
import sdk.core.SdkStatus
import task.SdkTask
import utils.ErrorCode
import utils.OperationHandler
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class AuthorizationHandler(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : AttemptType {
    /**
     * Created lazily and created again after shutdownNow, because a scheduler that has been shut
     * down rejects new tasks.
     */
    private var executor: ScheduledExecutorService? = null

    /**
     * A null value means that no token has been cached yet, or that resetAuthorizationState
     * cleared it; getToken fetches a token in that case.
     */
    private var authToken: String? = null

    private val logTag = "Core_AuthorizationHandler"

    /**
     * Counts scheduled retries. It is reset by cacheToken when validation is enabled, by
     * onAppBackground and by resetAuthorizationState.
     */
    private val retryCount = ErrorCode(0)

    /**
     * While this is true, onSdkStateChanged skips validation and isValidationDeferred returns
     * true.
     */
    private val validationPending = ErrorCode(false)

    /**
     * Set after every authorizeDevice call that does not throw, even one that returns null; while
     * it is false, isValidationDeferred returns true.
     */
    private val authorizationNeeded = ErrorCode(false)

    /**
     * The caller passes the token it last used, and authorization happens only if that token still
     * equals the cache. For example, two callers both holding "A" while the cache holds "A": the
     * first one authorizes, and if the new token "B" has been cached by then, the second sees a
     * mismatch and gets "B" back without another fetch. Two nulls also count as a match.
     */
    internal fun authorizeDeviceIfRequired(oldAuthorizationToken: String?): String? {
        if (!sdkInstance.config.networkConfig.authorizationConfig.isEnabled) {
            sdkInstance.logger.log(2) {
                "$logTag authorizeDeviceIfRequired(): Authorization is not enabled"
            }
            return null
        }

        sdkInstance.logger.log(4) {
            "$logTag authorizeDeviceIfRequired(): Will try to authorize device "
        }

        return synchronized(this) {
            if (oldAuthorizationToken != authToken) {
                sdkInstance.logger.log(4) {
                    "$logTag authorizeDeviceIfRequired(): device authorization not required "
                }

                return@synchronized authToken
            }
            // Cleared before the fetch; cacheToken sets it again on success when validation is
            // enabled.
            validationPending.set(false)
            return@synchronized authorizeDevice()
        }
    }

    /**
     * A fetch that fails leaves authToken null, so the next call tries again.
     */
    internal fun getToken(): String? {
        if (!sdkInstance.config.networkConfig.authorizationConfig.isEnabled) {
            sdkInstance.logger.log(2) {
                "$logTag getToken(): Authorization is not enabled"
            }
            return null
        }
        synchronized(this) {
            if (authToken == null) {
                authToken = authorizeDevice()
            }
            return authToken
        }
    }

    /**
     * Returns whatever the repository call returns. A throwable is logged and gives null, and
     * authorizationNeeded is left unchanged in that case. The callbacks either cache the token or
     * schedule a retry.
     */
    private fun authorizeDevice(): String? {
        return try {
            sdkInstance.logger.log(4) {
                "$logTag authorizeDevice() : Will try to authorize device "
            }
            val token = RepositoryProvider.getRepository(context, sdkInstance)
                .authorizeDevice(
                    successCallback = {
                        sdkInstance.logger.log(4) {
                            "$logTag authorizeDevice(): Success "
                        }

                        cacheToken(it)
                    },
                    errorCallback = {
                        sdkInstance.logger.log(4) {
                            "$logTag authorizeDevice(): Failed "
                        }
                        trySchedulingDeviceAuthorization()
                    }
                )
            authorizationNeeded.set(true)
            token
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$logTag authorizeDevice() : "
            }
            null
        }
    }

    /**
     * A new token restarts the retry budget, but only when validation is enabled.
     */
    private fun cacheToken(token: String) {
        authToken = token
        if (NetworkLayer.isValidationEnabled()) {
            validationPending.set(true)
            retryCount.set(0)
        }
    }

    /**
     * The count goes up only after schedule returns. With retryCount at 4, one more retry is
     * scheduled and the count becomes 5, so the next failure stops scheduling.
     */
    private fun trySchedulingDeviceAuthorization() {
        try {
            // at most 5 retries, each one 60 seconds after the failure
            if (NetworkLayer.isAuthorizationBlocked()
                || retryCount.get() >= 5
            ) {
                sdkInstance.logger.log(4) {
                    "$logTag trySchedulingDeviceAuthorization(): scheduling not required  "
                }
                sdkInstance.logger.log {
                    "$logTag trySchedulingDeviceAuthorization(): Retry Count: ${retryCount.get()}"
                }
                return
            }
            sdkInstance.logger.log(4) {
                "$logTag trySchedulingDeviceAuthorization(): Scheduling Token Fetch "
            }

            // Recreates the scheduler if it is missing or was shut down by onAppBackground or
            // resetAuthorizationState.
            if (executor == null || executor?.isShutdown == true) {
                executor = Executors.newScheduledThreadPool(1)
            }
            executor?.schedule(
                Runnable { postAuthorizationTask() },
                60L,
                TimeUnit.SECONDS
            )
            // If schedule throws, the catch below logs the error and the count stays the same.
            retryCount.set(retryCount.get() + 1)
        } catch (e: Throwable) {
            sdkInstance.logger.log(
                1,
                e
            ) {
                "$logTag trySchedulingDeviceAuthorization(): "
            }
        }
    }

    /**
     * Moves the retry off the scheduler thread so the authorization runs on the SDK task handler.
     */
    private fun postAuthorizationTask() {
        sdkInstance.taskHandler.submit(
            SdkTask(
                "DEVICE_NETWORK_AUTHORIZATION",
                true
            ) { runAuthorizationTask() }
        )
    }

    private fun runAuthorizationTask() {
        // Passing the current cache makes the comparison in authorizeDeviceIfRequired match unless
        // the token changed in the meantime, so a retry normally authorizes again.
        authorizeDeviceIfRequired(authToken)
    }

    /**
     * Runs under the lock. A token the repository accepts is cached again, which sets the pending
     * flag again and zeroes retries when validation is enabled. Otherwise a new token is fetched,
     * and that return value is ignored here, so only the success callback updates the cache.
     */
    private fun validateDeviceTask() {
        sdkInstance.logger.log(4) {
            "$logTag validateDevice(): Will try to validate device "
        }
        synchronized(this) {
            validationPending.set(false)
            val authorizer = RepositoryProvider.getRepository(context, sdkInstance)
            val token = authToken
            if (!token.isNullOrBlank() && authorizer.isValidToken(token)) {
                sdkInstance.logger.log(4) {
                    "$logTag validateDevice(): Device Validated "
                }
                cacheToken(token)
            } else {
                sdkInstance.logger.log(4) {
                    "$logTag validateDevice(): Device Validation Failed "
                }
                authorizeDevice()
            }
        }
    }

    /**
     * Resets the counters with setSilently and stops pending retries, but keeps authToken, so
     * getToken can still return it afterwards.
     */
    override fun onAppBackground(context: Context) {
        try {
            authorizationNeeded.setSilently(false)
            validationPending.setSilently(false)
            retryCount.setSilently(0)
            executor?.takeIf { it.isShutdown.not() }?.shutdownNow()
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$logTag onAppBackground() : "
            }
        }
    }

    /**
     * Listeners
     */

    internal fun initialiseListeners() {
        if (!sdkInstance.config.networkConfig.authorizationConfig.isEnabled) {
            sdkInstance.logger.log(2) {
                "$logTag initialiseListeners(): Authorization is not enabled"
            }
            return
        }
        ValidationRule.stateListeners.register(this)
    }

    /**
     * Continues only when the SDK is initialised, authorization and validation are enabled,
     * OperationHandler allows authorization, and no validation is pending. It then registers the
     * listeners and submits the validation task.
     */
    internal fun onSdkStateChanged(sdkStatus: SdkStatus) {
        if (sdkStatus.isInitialised().not()
            || sdkInstance.config.networkConfig.authorizationConfig.isEnabled.not()
            || OperationHandler.canAuthorize(context, sdkInstance).not()
        ) {
            sdkInstance.logger.log(2) {
                "$logTag onSdkStateChanged(): checks failed, cannot process further"
            }
            return
        }
        sdkInstance.logger.log(4) {
            "$logTag onSdkStateChanged(): Will validate device if needed"
        }
        if (NetworkLayer.isValidationEnabled().not() || validationPending.get()) {
            return
        }
        initialiseListeners()
        validateDevice()
    }

    // Utility functions

    internal fun resetAuthorizationState() {
        try {
            if (!sdkInstance.config.networkConfig.authorizationConfig.isEnabled) {
                sdkInstance.logger.log {
                    "$logTag resetAuthorizationState(): Authorization is not enabled"
                }
                return
            }
            sdkInstance.logger.log {
                "$logTag resetAuthorizationState(): Removing the cached token"
            }
            // The reset runs under the same lock as the authorization paths, so none of them sees
            // the token cleared while the counters are still old.
            synchronized(this) {
                authToken = null
                authorizationNeeded.set(false)
                validationPending.set(false)
                retryCount.set(0)
                executor?.takeIf { it.isShutdown.not() }?.shutdownNow()
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$logTag resetAuthorizationState(): "
            }
        }
    }

    /**
     * True while authorization is blocked, before any authorizeDevice call has completed since the
     * last reset, or while validation is pending.
     */
    internal fun isValidationDeferred(): Boolean = synchronized(this) {
        NetworkLayer.isAuthorizationBlocked() || authorizationNeeded.get().not()
                || validationPending.get()
    }

    internal fun validateDevice() {
        try {
            if (!sdkInstance.config.networkConfig.authorizationConfig.isEnabled) {
                sdkInstance.logger.log(2) {
                    "$logTag validateDevice(): Authorization is not enabled"
                }
                return
            }
            // The validation runs later on the task handler; only errors from submitting the task
            // are caught here.
            sdkInstance.taskHandler.submit(
                SdkTask(
                    "VALIDATE_AUTHORIZATION_TOKEN",
                    true
                ) {

                    validateDeviceTask()

                }
            )
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) {
                "$logTag validateDevice(): "
            }
        }
    }
}
