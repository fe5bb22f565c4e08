/*
 * Subscribes to a Logger's log flow and, in debug mode, formats each log's state and payload as
 * pretty-printed JSON with Gson. Logs emitted before startLogging has subscribed are never seen.
 */
package app.logging

import com.solberia.cognitive.sdk.models.internal.log.Log
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LogPrinter(
    private val logging: app.logging.Logger,
    private val scope: CoroutineScope,
    private val isDebug: Boolean
) {

    /**
     * Adapter that routes each collected log to the enclosing printer's private printLog.
     */
    private class LogCollector(private val printer: app.logging.LogPrinter) :
        FlowCollector<Log> {
        override suspend fun emit(value: Log) {
            printer.printLog(log = value)
        }
    }

    fun startLogging() {
        // collect on a shared flow never returns, so this coroutine lasts until scope is
        // cancelled.
        scope.launch(Dispatchers.Default) {
            logging.logFlow.collect(
                LogCollector(this@LogPrinter)
            )
        }
    }

    private suspend fun printLog(log: Log) {
        if (isDebug) {
            // The formatted values are not written to any output.
            val prettyState = GsonBuilder()
                .setPrettyPrinting()
                .create()
                .toJson(log.state)
            val prettyThing = GsonBuilder()
                .setPrettyPrinting()
                .create()
                .toJson(log.thingToLog)
            val tag = log.tag
            val level = log.logLevel?.name
        }
    }
}
