/*
 * Runs a TMX profiling session with optional BehavioSec capture and fills a shared TmxDetails for
 * the current flow. All state lives in the companion object plus the top-level sessionId, so every
 * instance sees one session. startProfiling acts only on a stopped session: it resets the flags
 * and creates the handle. The SDK later calls ProfilingEndNotifier.complete, which stores the
 * session id and sets profilingReady. sendBehavioSecData sends at most once per session and then
 * stops capture; stopBehavioSecData sends pending data if ready before marking the session
 * stopped, and beginFlow stamps the session id and event fields for a flow key.
 */
package app.zalvitor.support

import android.app.Activity
import analytics.AnalyticsReporter
import analytics.ZalviTorError
import analytics.IllegalFlowStateException
import analytics.LoginAnalyticsEvent
import app.auth.AppComponent
import app.brand.TmxDetails
import app.brand.resolve
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import com.tortazo.threatmetrix.TMXEndNotifier
import com.tortazo.threatmetrix.TMXProfiling
import com.tortazo.threatmetrix.TMXProfilingHandle
import com.tortazo.threatmetrix.TMXProfilingOptions
import java.util.concurrent.TimeUnit
import kotlin.jvm.Volatile

class TmxProfilingManager internal constructor(
        private val tmxProfiling: TMXProfiling = TMXProfiling.getInstance(),
        private val measurement: AnalyticsReporter = AnalyticsReporter(),
        private val zalviTorAppName: String? = null
) {

    /**
     * Resolved through FeatureRegistry on first use, so constructing the manager does not touch
     * the registry.
     */
    private val logger by lazy {
        FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).zalviTorConfig().logger()
    }

    private val appName by lazy {
        zalviTorAppName
            ?: FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).zalviTorConfig().appName()
    }

    /**
     * Read once per instance, so a flag change after the first access is not seen by this
     * instance; both startProfiling and sendBehavioSecData use the cached value.
     */
    private val behavioSecEnabled by lazy {
        FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).zalviTorConfig().featureFlags()
            .isBehavioSecEnabled()
            .invoke()
    }


    /**
     * Sends BehavioSec data to TMX.
     */
    fun sendBehavioSecData() {
        try {
            // All four must hold: capture enabled, session running, nothing sent yet, and complete
            // has run. Before complete runs, calls return without effect.
            if (behavioSecEnabled && !profilingStopped && !behavioSecSent && profilingReady) {
                val sessionID = TMX_PROFILING.sessionID
                if (!sessionID.isNullOrEmpty()) {
                    TMX_PROFILING.sendBehavioSecData()
                    // Marked sent before stopping, so the nested stopBehavioSecData call skips its
                    // own send and only stops capture.
                    behavioSecSent = true
                    stopBehavioSecData()
                } else {
                    logger.recordException(
                        IllegalFlowStateException(
                            "Cannot send BehavioSec data: session ID is null or empty"
                        ),
                        mapOf(
                            "errorCode" to ZalviTorError.TMX_BEHAVIOSEC_SEND_DATA_ERROR.code,
                            "logLevel" to "ERROR"
                        )
                    )
                }
            }
        } catch (ex: UninitializedPropertyAccessException) {
            // Reached when TMX_PROFILING was never assigned; startProfiling clears
            // profilingStopped before the handle is assigned, so a throwing factory leaves this
            // guard open with no handle.
            logger.recordException(
                IllegalFlowStateException(
                    "TMX_PROFILING not initialized when attempting to send BehavioSec data"
                ),
                mapOf(
                    "errorCode" to ZalviTorError.TMX_BEHAVIOSEC_SEND_DATA_ERROR.code,
                    "logLevel" to "WARN"
                )
            )
        } catch (ex: Exception) {
            // Other failures are logged with their type and stack trace; if the failure came
            // before the sent flag was set, a later call may try again.
            logger.recordException(
                IllegalFlowStateException(
                    "Failed to send BehavioSec data: ${ex.message}"
                ),
                mapOf(
                    "errorCode" to ZalviTorError.TMX_BEHAVIOSEC_SEND_DATA_ERROR.code,
                    "logLevel" to "ERROR",
                    "errorType" to ex::class.java.simpleName,
                    "stackTrace" to ex.stackTraceToString()
                )
            )
        }
    }

    /**
     * Generates a TmxDetails object based on the key provided.
     *
     * @param key       a string key to determine TmxDetails-generation logic
     * @param sessionID an optional tmx session ID that has been generated for this flow
     * @return a TmxDetails object containing either prefilled or empty fields
     */
    fun  beginFlow(key:String, sessionID:String?):TmxDetails {
        // The session id falls back in order: the argument, then the live handle's id, then a
        // brand-based placeholder. Example: sessionID "" with no handle assigned gives getBrand()
        // + "_android_failed_sdk_profiling", because the exception from the lateinit read is
        // swallowed.
        var localSessionID = sessionID
        if(localSessionID==null || localSessionID.isEmpty()){
               try {
                   val tmxSessionId = TMX_PROFILING.sessionID
                   if(!tmxSessionId.isNullOrEmpty()){
                       localSessionID=tmxSessionId
                   }
               } catch (e: Exception){
               }
        }
        if(localSessionID.isNullOrEmpty()){
            localSessionID = TMX_DETAILS.getBrand() + "_android_failed_sdk_profiling"
        }
        // Written on the shared TMX_DETAILS, so it replaces any session id stored earlier by
        // complete or by a previous flow.
        TMX_DETAILS.tmxSessionId = localSessionID
        // Every branch returns the same companion object rather than a copy, so callers holding it
        // see later writes; an unknown key keeps the previous eventType and tmxEvent. RISK and
        // BIO_ENROLL set identical fields.
        return when(key){
            FlowType.LOGIN.key ->{
                TMX_DETAILS.eventType = "login"
                TMX_DETAILS.tmxEvent = "login"
                TMX_DETAILS
            }

            FlowType.RISK.key -> {
                TMX_DETAILS.eventType = "device_registration"
                TMX_DETAILS.tmxEvent = "biometric_enrollment"
                TMX_DETAILS
            }

            FlowType.BIO_ENROLL.key -> {
                TMX_DETAILS.eventType = "device_registration"
                TMX_DETAILS.tmxEvent = "biometric_enrollment"
                TMX_DETAILS
            }

            FlowType.NUR.key -> {
                TMX_DETAILS.eventType = "account_creation"
                TMX_DETAILS.tmxEvent = "nur"
                TMX_DETAILS
            }

            FlowType.BIO_AUTH.key -> {
                TMX_DETAILS.eventType = "login"
                TMX_DETAILS.tmxEvent = "bio_login"
                TMX_DETAILS
            }

            FlowType.FORGOT.key -> {
                TMX_DETAILS.eventType = "forgot_user_id"
                TMX_DETAILS.tmxEvent = "forgot_user_id"
                TMX_DETAILS
            }

            FlowType.PWR.key -> {
                TMX_DETAILS.eventType = "password_reset"
                TMX_DETAILS.tmxEvent = "password_reset"
                TMX_DETAILS
            }

            else -> TMX_DETAILS
        }.also {
            // The tmxEvent set above is the input to resolve, and resolve's result replaces it in
            // every branch.
            it.tmxEvent = resolve(it)
        }
    }

    /**
     * Starts TMX profiling. Pass in the activity to use for BehavioSec data collection.
     */
    fun startProfiling(
        activity: Activity,
        getTMXProfiling: (TMXProfilingOptions, TMXEndNotifier) -> TMXProfilingHandle = { options, notifier ->
            tmxProfiling.profile(
            options,
            notifier
        )}) {
        try {
            // profilingStopped starts true, so the first call proceeds; later calls do nothing
            // until stopBehavioSecData ends the session.
            if (profilingStopped) {
                // The flags are reset before the new handle exists, so sending stays blocked until
                // this session's complete sets profilingReady.
                profilingReady = false
                behavioSecSent = false
                profilingStopped = false
                val profileOptions = TMXProfilingOptions()
                if (behavioSecEnabled) {
                    // BehavioSec capture gets a 190-second duration and is tied to the given
                    // activity; otherwise it is disabled in the options.
                    profileOptions.setBehavioSecDuration(190, TimeUnit.SECONDS)
                    profileOptions.setTMXBehavioSecRunningActivity(activity)
                } else {
                    profileOptions.disableBehavioSec()
                }
                // The factory defaults to tmxProfiling.profile; the notifier gets measurement and
                // appName so complete can report events and build a fallback id.
                TMX_PROFILING = getTMXProfiling(
                    profileOptions,
                    ProfilingEndNotifier(measurement, appName)
                )
                val sessionID = TMX_PROFILING.sessionID
                if (!sessionID.isNullOrEmpty()) {
                    // Copied to the top-level sessionId so complete can fall back to it when its
                    // result has no id; an empty id leaves the previous value.
                    sessionId = sessionID
                }
            }
        } catch (ex: Exception) {
            logger.recordException(
                IllegalFlowStateException(
                    "Failed to start TMX profiling: ${ex.message}"
                ),
                mapOf(
                    "errorCode" to ZalviTorError.TMX_PROFILING_ERROR.code,
                    "logLevel" to "ERROR"
                )
            )
        }
    }
    /**
     * When done with tmx profiling call stopBehavioSecData, which sends pending BehavioSec data
     * and stops BehavioSec capture
     */
    fun stopBehavioSecData() {
        // Flushes pending data first if complete has run. Example with capture enabled:
        // sendBehavioSecData sends, marks sent and calls back into this method, where the inner
        // call sets profilingStopped and stops collection. Back here the second check fails, so
        // collection stops only once.
        if (!behavioSecSent && profilingReady) {
            sendBehavioSecData()
        }
        if (!profilingStopped) {
            // Set before the stop call, so a failing stop still leaves the session stopped and
            // startProfiling can begin a new one.
            profilingStopped = true
            try {
                TMX_PROFILING.stopBehavioSecDataCollection()
            } catch (ex: UninitializedPropertyAccessException) {
                FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).zalviTorConfig()
                    .logger().recordException(
                        IllegalFlowStateException(
                            "TMX_PROFILING not initialized when attempting to stop BehavioSec"
                        ),
                        mapOf(
                            "errorCode" to ZalviTorError.TMX_BEHAVIOSEC_SEND_DATA_ERROR.code,
                            "logLevel" to "WARN"
                        )
                    )
            }
        }
    }

    /**
     * Listens to TMX notifier to determine when the TmxDetails data collection is complete
     */
    internal class ProfilingEndNotifier(
        private val measurement: AnalyticsReporter,
        private val zalviTorAppName: String?
    ) : TMXEndNotifier {

        /**
         * The logger and appName are resolved lazily under the same rules as the outer class; this
         * class holds no reference to the manager.
         */
        private val logger by lazy {
            FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).zalviTorConfig().logger()
        }

        private val appName by lazy {
            zalviTorAppName
                ?: FeatureRegistry.get<AppComponent>(nameOf<AppComponent>()).zalviTorConfig().appName()
        }

        /**
         * Callback onComplete method to get the session-id
         *
         * @param result TMX profile result
         */
        override fun complete(result: TMXProfilingHandle.Result) {
            try {
                val returnedSessionId = result.sessionID
                if (!returnedSessionId.isNullOrEmpty()) {
                    TMX_DETAILS.tmxSessionId = result.sessionID
                }
                else {
                    measurement.trackEvent(
                        LoginAnalyticsEvent.ZALVITOR_SECTION.key,
                        LoginAnalyticsEvent.LOGIN_FORM_PAGE.key,
                        LoginAnalyticsEvent.TMX_PROFILING_SESSIONID_EMPTY.key
                    )
                    // An empty appName becomes "retail" before the brand override is set, and
                    // getBrand is read only after that override.
                    TMX_DETAILS.setBrandOverride(appName?.ifEmpty { "retail" }.toString())
                    // Prefers the id that startProfiling copied into the top-level sessionId; only
                    // when that is empty is the brand placeholder used and a warning logged.
                    val fallbackSessionId = sessionId.ifEmpty { TMX_DETAILS.getBrand() + "_android_failed_sdk_profiling" }
                    TMX_DETAILS.tmxSessionId = fallbackSessionId
                    if (sessionId.isEmpty()) {
                        logger.recordException(
                            IllegalFlowStateException("sessionID was empty, used fallback id"),
                            mapOf(
                                "errorCode" to ZalviTorError.TMX_SESSION_ID_EMPTY.code,
                                "logLevel" to "WARN"
                            )
                        )
                    }
                }

                // The event fields are reset to login whichever flow beginFlow last stamped, so
                // another beginFlow call is needed to restamp them.
                TMX_DETAILS.eventType = "login"
                TMX_DETAILS.tmxEvent = "login"
                TMX_DETAILS.tmxEvent = resolve(TMX_DETAILS)
                // Set last, so sending opens only after the details are filled; an exception
                // earlier leaves it false, and stopBehavioSecData then only stops capture.
                profilingReady = true
            } catch (ex: Exception) {
                logger.recordException(
                    IllegalFlowStateException(
                        "Failed to complete TMX profiling: ${ex.message}"
                    ),
                    mapOf(
                        "errorCode" to ZalviTorError.TMX_PROFILING_FAILED_TO_COMPLETE.code,
                        "logLevel" to "ERROR"
                    )
                )
            }
        }
    }

    /**
     * An enumeration of flow types.
     *
     * @param key a string denoting the flow type
     */
    internal enum class FlowType(val key: String) {
        /**
         * These keys are matched in beginFlow; any other key falls through to its else branch.
         */
        LOGIN("login"),
        RISK("risk"),
        BIO_ENROLL("bio_enroll"),
        BIO_AUTH("bio_auth"),
        NUR("nur"),
        FORGOT("forgot"),
        PWR("pwr");
    }
    companion object{
        /**
         * The [TmxDetails] object to be populated.
         */
        var TMX_DETAILS: TmxDetails = TmxDetails()

        /**
         * The TMX profiling handle.
         */
        lateinit var TMX_PROFILING: TMXProfilingHandle

        /**
         * Denotes whether TMX profiling tasks have completed.
         */
        @Volatile
        private var profilingReady = false

        /**
         * Ensures BehavioSec data is sent only once per profiling session.
         */
        @Volatile
        private var behavioSecSent = false

        /**
         * Whether the TMX profiling session has stopped.
         */
        @Volatile
        private var profilingStopped = true
    }
}
