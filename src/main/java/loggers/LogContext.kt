package loggers

import com.google.gson.JsonObject
import com.solberia.plugins.ftlogger.LoggerConfig

/** The app and session info that FTLogger's setAppInfo and setSessionInfo set. */
fun ftLoggerContext(): JsonObject = JsonObject().apply {
    LoggerConfig.getInstance().appInfo?.let { add("appInfo", it) }
    LoggerConfig.getInstance().sessionInfo?.let { add("sessionInfo", it) }
}

/** A copy of [event] carrying the fields of [context]. */
fun withContext(event: JsonObject, context: JsonObject): JsonObject =
    event.deepCopy().also { copy -> context.entrySet().forEach { (key, value) -> copy.add(key, value) } }
