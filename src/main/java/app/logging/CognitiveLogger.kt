/*
 * Implements Logger by tagging each log with its level and publishing it on one shared flow, and
 * by publishing telemetry, enriched from the cognitive context, on another. Collectors such as
 * LogPrinter and TelemetryForwarder read these flows. Each emit runs in a coroutine launched on
 * Dispatchers.Default in the given scope, so callers never wait on collectors.
 */
package app.logging

import cognitive.client.CognitiveContext
import com.solberia.cognitive.sdk.core.models.log.LogLevel
import com.solberia.cognitive.sdk.models.internal.log.Log
import com.solberia.cognitive.sdk.models.internal.log.TelemetryLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class CognitiveLogger(
    private val scope: CoroutineScope,
    private val cogStateCache: CognitiveContext,
): Logger {

    /**
     * With no replay and no extra buffer, emit suspends until every current subscriber takes the
     * value, and values emitted while nobody is subscribed are lost.
     */
    private val logChannel = MutableSharedFlow<Log>(onBufferOverflow = BufferOverflow.SUSPEND)
    private val telemetryChannel = MutableSharedFlow<TelemetryLog>(onBufferOverflow = BufferOverflow.SUSPEND)

    /**
     * Read from the context on every access, so a changed level applies to later calls.
     */
    val currentLogLevel: LogLevel
        get() = cogStateCache.initializer().logLevel

    private fun emitLog(log: Log) {
        scope.launch(Dispatchers.Default) {
            logChannel.emit(log)
        }
    }

    override fun trace(log: Log) {
        emitLog(log.copy(logLevel = LogLevel.TRACE))
    }

    override fun debug(log: Log) {
        // Only debug is filtered: a debug log passes when the configured level's value is at least
        // DEBUG's value, while trace, info and error are always emitted.
        if (currentLogLevel.value >= LogLevel.DEBUG.value) {
            emitLog(log.copy(logLevel = LogLevel.DEBUG))
        }
    }

    override fun error(log: Log) {
        emitLog(log.copy(logLevel = LogLevel.ERROR))
    }

    override fun telemetry(telemetry: TelemetryLog) {
        // Channel, SDK version, environment and user agent overwrite whatever the caller set, and
        // they are read from the context at call time.
        val logGeneralData = telemetry.copy(
            channel = cogStateCache.environment().ccpChannel.name,
            cogSDKVersion = "1.3.0",
            environment =  cogStateCache.environment().ccpEnvironment.environmentName,
            userAgent = cogStateCache.headers.get("User-Agent")
        )
        scope.launch(Dispatchers.Default) {
            telemetryChannel.emit(logGeneralData)
        }
    }

    override val telemetryFlow: SharedFlow<TelemetryLog>
        get() = telemetryChannel

    override val logFlow: SharedFlow<Log>
        get() = logChannel

    override fun info(log: Log) {
        emitLog(log.copy(logLevel = LogLevel.INFO))
    }
}
