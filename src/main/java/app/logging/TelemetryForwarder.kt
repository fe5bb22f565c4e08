/*
 * Subscribes to a Logger's telemetry flow and passes each record to an optional event callback,
 * but only while the telemetry toggle is enabled. The event name gets a fixed prefix, and the
 * name, keys and values are truncated before the call.
 */
package app.logging

import com.solberia.cognitive.sdk.core.models.toggles.CogToggle
import com.solberia.cognitive.sdk.models.internal.log.TelemetryLog
import toggle.cache.ToggleCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class TelemetryForwarder(
    private val logging: app.logging.Logger,
    private val scope: CoroutineScope,
    private val eventLogger: ((String, Map<String, String>) -> Unit)?,
    private val toggleModule: ToggleCache,
) {

    private class TelemetryCollector(private val forwarder: app.logging.TelemetryForwarder) :
        FlowCollector<TelemetryLog> {
        override suspend fun emit(value: TelemetryLog) {
            forwarder.forwardTelemetry(log = value)
        }
    }

    fun startForwarding() {
        scope.launch(Dispatchers.Default) {
            logging.telemetryFlow.collect(
                TelemetryCollector(this@TelemetryForwarder)
            )
        }
    }

    private suspend fun forwardTelemetry(log: TelemetryLog) {
        // Checked per record, so switching the toggle affects later records without restarting
        // forwarding.
        if (toggleModule.isEnabled(CogToggle.TELEMETRY_ENABLED).not()) {
            return
        }

        // A 40-character event type gives a 47-character name, cut to its first 40. Keys are cut
        // to 40 characters and values to 100. Keys that collide after truncation keep only the
        // last value. If eventLogger is null, nothing is sent.
        eventLogger?.invoke(
            "CogSDK_${log.eventType}".take(40),
            log.toMap().mapKeys { key ->
                key.key.take(40)
            }.mapValues { value ->
                value.value.take(100)
            }
        )
    }
}
