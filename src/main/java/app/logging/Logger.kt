/*
 * Declares the logging contract: a method per level, a telemetry method, and shared flows exposing
 * what was logged to collectors.
 */
package app.logging

import com.solberia.cognitive.sdk.models.internal.log.Log
import com.solberia.cognitive.sdk.models.internal.log.TelemetryLog
import kotlinx.coroutines.flow.SharedFlow

interface Logger {
    val logFlow: SharedFlow<Log>
    val telemetryFlow: SharedFlow<TelemetryLog>
    fun error(log: Log)
    fun debug(log: Log)
    fun info(log: Log)
    fun trace(log: Log)
    fun telemetry(telemetry: TelemetryLog)
}
