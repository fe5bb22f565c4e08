package loggers

import android.util.Log
import com.google.gson.JsonObject

/** Writes each event, with the app and session info of [context], to the device log under [tag]. */
class ConsoleLogger(
    private val tag: String,
    private val context: () -> JsonObject = ::ftLoggerContext,
) {
    fun log(event: JsonObject) {
        val line = withContext(event, context()).toString()
        // the event's own "logLevel" picks the priority; anything else is INFO
        val level = if (event.has("logLevel") && event.get("logLevel").isJsonPrimitive) event.get("logLevel").asString else ""
        when (level.uppercase()) {
            "ERROR" -> Log.e(tag, line)
            "WARN" -> Log.w(tag, line)
            "DEBUG" -> Log.d(tag, line)
            else -> Log.i(tag, line)
        }
    }
}
