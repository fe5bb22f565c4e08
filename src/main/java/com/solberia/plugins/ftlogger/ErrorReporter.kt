package com.solberia.plugins.ftlogger

import com.google.gson.JsonObject
import app.crashlog.ExceptionLogger
import app.logging2.CrashLogger
import app.logging2.LogLevel

/**
 * Turns exceptions into JSON events and sends them to whichever target LogService currently has
 * set.
 */
object ErrorReporter : CrashLogger, ExceptionLogger {

    private fun buildErrorJson(
        throwable: Throwable,
        keys: Map<String, String>?
    ): JsonObject {

        // Create a mutable map to hold both existing keys and new keys
        var allKeys: MutableMap<String, String> = emptyMap<String, String>().toMutableMap()

        // With null keys only "stack" can be set. errorCode, errorMessage and logLevel appear only
        // when keys are given, and "EMPTY" fills any missing value.
        if (keys != null) {
            // Copying leaves the caller's map untouched while carrying all of its other keys into
            // the payload.
            allKeys = HashMap(keys)

            // Extract error information and add it to the map
            allKeys["errorCode"] = keys["errorCode"] ?: "EMPTY"
            allKeys["errorMessage"] = throwable.message ?: "EMPTY"
            allKeys["logLevel"] = keys["logLevel"] ?: "EMPTY"
        }

        // Add the stack trace if it exists
        val stackTrace = throwable.stackTraceToString()
        if (stackTrace.isNotEmpty()) {
            allKeys["stack"] = stackTrace
        }

        // Convert the entire map to a JsonObject
        val jsonPayload = JsonObject()
        // Every value is added as a string. HashMap keeps no insertion order.
        allKeys.forEach { (key, value) ->
            jsonPayload.addProperty(key, value)
        }

        return jsonPayload
    }

    override fun recordException(throwable: Throwable, keys: Map<String, String>) {
        val errorJson = buildErrorJson(throwable, keys)
        LogService.getInstance().log(errorJson)
    }

    override fun leaveBreadcrumb(clazz: Class<*>, breadcrumb: String) {
        TODO("Not yet implemented")
    }

    override fun recordException(throwable: Throwable) {
        val errorJson = buildErrorJson(throwable, null)
        LogService.getInstance().log(errorJson)
    }

    override fun logBreadcrumbWithLevel(clazz: Class<*>, breadcrumb: String, level: LogLevel) {
        TODO("Not yet implemented")
    }


}
