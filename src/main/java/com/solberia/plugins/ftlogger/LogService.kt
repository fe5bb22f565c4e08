/*
 * Sends each JSON event to either the Splunk logger or the console logger, using the target held
 * in LoggerConfig. The target is read again on every log call, so a setTarget change applies from
 * the next event on. init runs the Splunk logger's initialization and catches any exception it
 * throws.
 */
package com.solberia.plugins.ftlogger

import android.content.Context
import com.google.gson.JsonObject
import loggers.ConsoleLogger
import loggers.SplunkLogger
import model.LogTarget

class LogService private constructor() {

    private val splunk = SplunkLogger()
    private val console = ConsoleLogger(LoggerConfig.getInstance().tag)

    private fun routeEvent(event: JsonObject, target: LogTarget?) {
        // Only SPLUNK goes to Splunk. Every other value, including null, goes to the console.
        when (target) {
            LogTarget.SPLUNK -> splunk.log(event)
            else -> console.log(event)
        }
    }

    fun log(event: JsonObject) {
        val target = LoggerConfig.getInstance().target
        routeEvent(event, target)
    }

    fun init(context: Context) {
        try {
            splunk.initialize(context)
            val isInitialized = splunk.isInitialized()

            if (!isInitialized) {
                LoggerConfig.getInstance().tag
            }
        } catch (e: Exception) {
            LoggerConfig.getInstance().tag
        }
    }


    companion object {
        @Volatile
        private var instance: LogService? = null

        fun getInstance(): LogService {
            // Double-checked locking. @Volatile makes the instance written inside the lock visible
            // to threads that read it outside the lock.
            return instance ?: synchronized(this) {
                instance ?: LogService().also { instance = it }
            }
        }
    }
}
