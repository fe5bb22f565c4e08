/*
 * Bridges the web layer's FTLogger calls to the native logging code. Log events are turned into
 * Gson objects and passed to the shared LogService, while app info, session info and the output
 * target are written into the LoggerConfig singleton. load hands the bridge context to LogService
 * and registers the plugin under SdkModule.LOGGER. setUp adds ErrorReporter to the FanOutLogger
 * and CrashReporter. Every plugin method resolves the call, even when its argument is missing.
 */
package com.solberia.plugins.ftlogger

import com.solberia.hybrid.foundation.BasePlugin
import com.solberia.hybrid.foundation.PluginRegistry
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.config.SdkModule
import app.crashlog.CrashReporter
import app.logging3.FanOutLogger
import model.LogTarget
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FTLogger")
class FTLoggerPlugin : BasePlugin() {

    private val service = LogService.getInstance()
    private val TAG = LoggerConfig.getInstance().tag


    override fun load() {
        super.load()
        val context = bridge.context
        // LogService uses this Android context to initialize its Splunk logger.
        service.init(context)
        PluginRegistry.register(SdkModule.LOGGER, this)
    }

    @PluginMethod
    fun log(call: PluginCall) {
        val logData = call.getObject("logData")

        if (logData != null) {
            // Capacitor's object is turned into JSON text and parsed again by Gson, because
            // LogService only accepts a Gson JsonObject.
            val jsonObject: JsonObject = JsonParser.parseString(logData.toString()).asJsonObject

            service.log(jsonObject)
        }

        // The call resolves with no data whether or not logData was present, so the caller cannot
        // tell if anything was logged.
        call.resolve()
    }

    @PluginMethod
    fun setAppInfo(call: PluginCall) {
        val appInfo = call.getObject("appInfo")
        if (appInfo != null) {
            LoggerConfig.getInstance().appInfo = JsonParser.parseString(appInfo.toString()).asJsonObject
        }
        call.resolve()
    }

    @PluginMethod
    fun setSessionInfo(call: PluginCall) {
        val sessionInfo = call.getObject("sessionInfo")
        if (sessionInfo != null) {
            LoggerConfig.getInstance().sessionInfo = JsonParser.parseString(sessionInfo.toString()).asJsonObject
        }
        call.resolve()
    }

    @PluginMethod
    fun setTarget(call: PluginCall) {
        // A missing target falls back to "CONSOLE". valueOf needs the exact enum name, so "SPLUNK"
        // works, but a name that is not in LogTarget throws IllegalArgumentException before
        // resolve.
        val target = call.getString("target") ?: "CONSOLE"
        LoggerConfig.getInstance().target = LogTarget.valueOf(target)
        call.resolve()
    }

    override fun setUp() {
        FanOutLogger.addLogger(ErrorReporter)
        CrashReporter.addLogger(ErrorReporter)
    }
}
