package com.solberia.hybrid.foundation

import annotations.PluginName
import app.locale.PreferenceStore
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import org.json.JSONException

@PluginName(name = "HybridFoundation")
class HybridFoundationPlugin : Plugin()  {
    private var isLoaded = false

    private val implementation = FoundationImplementation()

    @PluginMethod
    fun hideStatusBar(call: PluginCall) {
        call.C()
    }

    @PluginMethod
    fun setContentSource(call: PluginCall) {
        // A missing or null "restApi" value counts as false.
        val isCapiEnabled = call.getBoolean("restApi", false) ?: false
        implementation.runMigration(isCapiEnabled) {
            call.D(JSObject().put("value", "setContentSource updated"))
        }
    }

    @PluginMethod
    fun showStatusBar(call: PluginCall) {
        call.C()
    }

    @Throws(JSONException::class)
    @PluginMethod
    fun initialize(call: PluginCall?) {
        // Only the first initialize call builds the config and attaches the bridge; every call,
        // including the first, still reloads all plugins.
        if (!isLoaded) {
            AppConfig.setConfigIfEmpty(
                implementation.buildConfig(bridge));
            implementation.attachBridge(bridge)
            isLoaded = true
        }

        PluginRegistry.reloadAll()
        call?.C()
    }

    override fun load() {
        super.load()
        val userAgent =
            bridge.webView.settings.userAgentString;
        AppConfig.setUserAgent(userAgent)
    }

    @PluginMethod
    fun setPreference(call: PluginCall) {
        val data = call.data
        // Keys are stored one at a time, so a null value rejects the call while the keys already
        // written stay stored.
        for (key in data.keys()) {
            val value = data.getString(key)
            if (value == null) {
                call.v("Value for key '$key' is null")
                return
            }
            PreferenceStore.accessor.putValue(key, value)
        }
        call.C()
    }
}
