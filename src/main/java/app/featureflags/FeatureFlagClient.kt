/*
 * Wraps the LaunchDarkly Android SDK for a Capacitor plugin. initialize builds a polling config
 * and an anonymous context from FeatureMetadata, starts the shared LDClient and hooks
 * connection-status logging. awaitInitialization polls in a background coroutine until
 * LDClient.get() stops throwing, then resolves or rejects the PluginCall. getFlagValue picks
 * string, boolean or JSON evaluation by the default's runtime type. identify changes the same
 * context builder that initialize created, so initialize has to run first.
 */
package app.featureflags

import com.getcapacitor.Bridge
import com.getcapacitor.PluginCall
import com.launchdarkly.sdk.ContextBuilder
import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.ConnectionInformation
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.launchdarkly.sdk.android.LDFailure
import com.launchdarkly.sdk.android.Components

import app.logging3.FanOutLogger
import feature.toggle.errors.FeatureToggleError
import feature.toggle.errors.FeatureToggleMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import org.json.JSONObject

class FeatureFlagClient {
    /**
     * SupervisorJob stops one failed wait coroutine from cancelling the others launched here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Created in initialize and reused by identify, so keys and attributes set earlier stay on it
     * unless they are overwritten.
     */
    private var contextBuilder: ContextBuilder? = null

    /**
     * Written from a Default-dispatcher coroutine and read on the caller's thread.
     */
    @Volatile
    private var clientReady: Boolean = false

    private fun checkConnectionFailure(connectionInformation: ConnectionInformation?) {
        // Counts as a failure only when lastFailedConnection exceeds lastSuccessfulConnection; null info counts as zero, so nothing is
        // logged.
        val hasFailure = (connectionInformation?.lastFailedConnection ?: 0L) - (connectionInformation?.lastSuccessfulConnection ?: 0L) > 0L
        if (hasFailure) {
            logFailure(
                connectionInformation?.lastFailure,
                FeatureToggleError.FTFEATURE_CONNECTION_FAILURE
            )
        }
    }

    /**
     * Nothing is logged when failure is null, even if a connection failure was detected.
     */
    private fun logFailure(failure: LDFailure?, featureToggleError: FeatureToggleError) {
        failure?.let {
            FanOutLogger.recordException(
                it,
                mapOf("errorCode" to featureToggleError.code, "logLevel" to "ERROR")
            )
        }
    }

    /**
     * With the defaults it polls about every 200 ms for up to 5000 ms, which is roughly 25
     * attempts, and returns false on timeout.
     */
    private suspend fun waitForReady(timeoutMs: Long = 5000, retryDelayMs: Long = 200): Boolean {
        if (clientReady) return true
        // LDClient.get() throws until the client has been initialized, so poll it
        return withTimeoutOrNull(timeoutMs) {
            while (true) {
                val ready = runCatching { LDClient.get() }.isSuccess
                if (ready) break
                delay(retryDelayMs)
            }
            clientReady = true
            true
        } ?: false
    }

    /**
     * Any default that is neither String nor Boolean is sent through its toString as JSON, and the
     * result is rebuilt as a JSONObject.
     */
    fun getFlagValue(name: String, defaultValue: Any): Any {
        return if (defaultValue is String) {
            LDClient.get()
                .stringVariation(name, defaultValue.toString())
        } else if (defaultValue is Boolean) {
            LDClient.get()
                .boolVariation(name, defaultValue)
        } else {
            JSONObject(
                LDClient.get()
                    .jsonValueVariation(name, LDValue.parse(defaultValue.toString()))
                    ?.toJsonString()
            )
        }
    }

    fun initialize(metaData: FeatureMetadata, bridge: Bridge) {
        val ldConfig = LDConfig.Builder(
            LDConfig.Builder.AutoEnvAttributes.Disabled
        )
            .mobileKey(metaData.mobileKey)
            .dataSource(
                Components
                    .pollingDataSource()
            )
            .build()

        // Starts anonymous with the metadata key, and identify can later switch the key and
        // anonymity on this same builder.
        contextBuilder = LDContext.builder(metaData.contextKey).kind(ContextKind.DEFAULT).anonymous(true)

        metaData.attributes.entries.forEach {
            contextBuilder!!.set(it.key, it.value)
        }

        // A start wait of 0 seconds returns without waiting for flags, and readiness is checked
        // later by waitForReady.
        LDClient.init(
            bridge.activity.application,
            ldConfig,
            contextBuilder!!.build(),
            0
        )

        // Every connection status update runs the failure check.
        LDClient.get().registerStatusListener {
            checkConnectionFailure(it)
        }
    }

    fun awaitInitialization(call: PluginCall) {
        // Once an earlier wait has succeeded, this resolves at once without launching a coroutine.
        if (clientReady) {
            call.resolve()
            return
        }

        scope.launch {
            val initialized = waitForReady()
            if(!initialized) {
                call.reject(FeatureToggleMessage.FTFEATURE_INITIALIZE_TIMEOUT_ERROR.message.toString())
                FanOutLogger.recordException(
                    Exception("LDClient failed to initialize within timeout"),
                    mapOf(
                        "errorCode" to FeatureToggleError.FTFEATURE_INITIALIZE_TIMEOUT.code,
                        "logLevel" to "ERROR"
                    )
                )
                return@launch
            }
            call.resolve()
        }
    }

    fun identify(context: FeatureContext) {
        // Only non-anonymous contexts trigger a connection-failure check before the switch.
        if (!context.isAnonymous) {
            checkConnectionFailure(LDClient.get().connectionInformation)
        }

        // If initialize never ran there is no builder, and the context is left unchanged.
        if (contextBuilder != null) {
            contextBuilder?.apply {
                anonymous(context.isAnonymous)
                key(context.contextKey)
                // Adds or overwrites attributes, and ones set earlier but missing here remain.
                context.attributes.entries.forEach { set(it.key, it.value) }
            }
            LDClient.get().identify(contextBuilder!!.build())
        }
    }
}
