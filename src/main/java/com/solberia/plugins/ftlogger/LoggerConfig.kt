/*
 * Process-wide settings singleton, created lazily with double-checked locking. It holds the log
 * target (CONSOLE by default), a fixed tag, and app and session info objects that start out empty.
 */
package com.solberia.plugins.ftlogger

import com.google.gson.JsonObject
import model.LogTarget

class LoggerConfig private constructor() {
    var target: LogTarget = LogTarget.CONSOLE
    val tag: String = "FTLogger"
    var appInfo: JsonObject? = JsonObject()
    var sessionInfo: JsonObject? = JsonObject()

    companion object {
        @Volatile
        private var instance: LoggerConfig? = null

        fun getInstance(): LoggerConfig {
            return instance ?: synchronized(this) {
                instance ?: LoggerConfig().also { instance = it }
            }
        }
    }
}
