/*
 * Exposes an assistant feature to the web layer as a Capacitor plugin named FidAssistant. load
 * registers the plugin under SdkModule.FA, and setUp creates the AssistantFeature and attaches it
 * to the bridge. The three plugin methods forward configuration, launch and reset to that feature,
 * reaching it only through null-safe calls.
 */
package com.solberia.fidassistant

import com.solberia.hybrid.foundation.BasePlugin
import com.solberia.hybrid.foundation.PluginRegistry
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import app.config.SdkModule
import app.webhost.AssistantFeature

@CapacitorPlugin(name = "FidAssistant")
class FidAssistantPlugin : BasePlugin() {

    private var implementation: AssistantFeature? = null

    override fun load() {
        super.load()
        PluginRegistry.register(SdkModule.FA, this)
    }

    override fun setUp() {
        implementation = AssistantFeature()
        implementation!!.attach(bridge)
    }

    @PluginMethod
    fun initializeFidAssistant(call: PluginCall) {
        val data = call.data
        // If setUp has not run yet, implementation is null and the config is dropped, but call.resolve()
        // still runs.
        implementation?.applyConfig(data)
        call.resolve()
    }

    @PluginMethod
    fun launch(call: PluginCall) {
        call.getString("value")
        // The assistant starts first and the callback is registered after it. The call stays
        // pending until that callback supplies a URL, which is returned as {"value": url}.
        implementation?.launchAssistant()
        implementation?.setDeeplinkCallback { url ->
            val result = JSObject().apply {
                put("value", url)
            }
            call.resolve(result)
        }
    }

    @PluginMethod
    fun resetFA(call: PluginCall) {
        implementation?.updateLoginState(false)
        call.resolve()
    }
}
