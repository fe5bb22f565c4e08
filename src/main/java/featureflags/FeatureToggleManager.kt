/*
 * Writes named feature flag values, each with a priority, into a FeatureFlags store taken from the
 * container or, failing that, from AnalyticsModule. Every public method funnels into
 * toggleFeature. The suspend variants write in the caller's coroutine, one after another, while
 * the enqueue variants launch onto a shared background scope and return at once. Failures never
 * reach callers and are recorded with the flag's details.
 */
package featureflags

import analytics2.AnalyticsModule
import analytics2.FeatureFlags
import analytics2.Priority
import app.container.TypeKey
import app.logging3.FanOutLogger
import com.solberia.hybrid.foundation.LoggerSetup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object FeatureToggleManager {
    /**
     * SupervisorJob keeps one failed toggle from cancelling the scope and its later launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private suspend fun toggleFeature(flagName: String, isEnabled: Boolean, priority: Priority) {
        try {
            // Lookup errors are ignored; the default feature flags are used instead
            val featureFlags = LoggerSetup.container.getOrLog(TypeKey(FeatureFlags::class)) { }
                ?: AnalyticsModule.featureFlags

            featureFlags.put(flagName, isEnabled, priority)
        } catch (e: Throwable) {
            FanOutLogger.recordException(
                throwable = e,
                keys = mapOf(
                    "errorCode" to "TOGGLE_FEATURE_FAILED",
                    "flagName" to flagName,
                    "isEnabled" to isEnabled.toString(),
                    "priority" to priority.toString()
                )
            )
        }
    }

    suspend fun setFeatureEnabled(
        flagName: String,
        isEnabled: Boolean,
        priority: Priority
    ) {
        toggleFeature(flagName, isEnabled, priority)
    }

    suspend fun setFeaturesEnabled(flagNames: Array<String>) {
        // Every name is enabled at urgent priority, in array order, and an empty array writes
        // nothing.
        flagNames.forEach { flagName ->
            toggleFeature(flagName, true, Priority.UrgentPriority)
        }
    }

    fun enqueueFeatureToggle(flagName: String, isEnabled: Boolean, priority: Priority) {
        scope.launch {
            toggleFeature(flagName, isEnabled, priority)
        }
    }

    /**
     * Each entry gets its own coroutine, so the writes may land in any order.
     */
    fun applyFlags(flags: Map<String, Boolean>, priority: Priority) {
        flags.forEach { (flagName, isEnabled) ->
            enqueueFeatureToggle(flagName, isEnabled, priority)
        }
    }
}
