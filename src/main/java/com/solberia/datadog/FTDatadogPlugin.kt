/*
 * Answers JavaScript calls made through Capacitor. Each method builds a JSObject with a single
 * "value" key and resolves the call at once with a fixed value, without reading any of the call's
 * arguments. The config and session id methods return an empty value, while setUser and
 * stopSession return "ok".
 */
package com.solberia.datadog

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

/**
 * Capacitor exposes the plugin to the web layer under this registered name, so the JavaScript side
 * must use "FTDatadog".
 */
@CapacitorPlugin(name = "FTDatadog")
class FTDatadogPlugin : Plugin() {

    @PluginMethod
    fun setConfig(call: PluginCall) {
        val response = JSObject()
        response.put("value", "")
        call.resolve(response);
    }

     @PluginMethod
     fun getConfig(call: PluginCall) {
         val response = JSObject()
         response.put("value", "")
         call.resolve(response);
     }

    @PluginMethod
    fun getRUMSessionId(call: PluginCall) {
        val response = JSObject()
        response.put("value", "")
        call.resolve(response);
    }

    @PluginMethod
    fun setUser(call: PluginCall) {
        val response = JSObject()
        response.put("value", "ok")
        call.resolve(response);
    }

    @PluginMethod
    fun stopSession(call: PluginCall) {
        val response = JSObject()
        response.put("value", "ok")
        call.resolve(response);
    }
}
