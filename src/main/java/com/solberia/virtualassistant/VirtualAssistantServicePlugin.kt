/*
 * Registers a Capacitor plugin that web code reaches under the name VirtualAssistantService,
 * exposing launchVA and resetVA; each method reads the call's value string argument.
 */
package com.solberia.virtualassistant

import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "VirtualAssistantService")
class VirtualAssistantServicePlugin : Plugin() {
    @PluginMethod
    fun launchVA(call: PluginCall) {
        call.getString("value")
    }

    @PluginMethod
    fun resetVA(call: PluginCall) {
        call.getString("value")
    }
}
