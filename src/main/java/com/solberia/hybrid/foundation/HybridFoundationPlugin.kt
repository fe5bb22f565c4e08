/*
 * Exposes JavaScript-callable methods for fullscreen toggling, content-source migration, startup
 * wiring and preference writes. load captures the WebView user agent into AppConfig, and
 * buildConfig copies whatever user agent AppConfig holds when initialize runs. initialize does its
 * one-time setup once per plugin instance but reloads every registered plugin on each call.
 */
package com.solberia.hybrid.foundation

import android.view.WindowManager
import app.locale.PreferenceStore
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import org.json.JSONException

@CapacitorPlugin(name = "HybridFoundation")
class HybridFoundationPlugin : Plugin()  {
    private var isLoaded = false

    private val implementation = FoundationImplementation()

    @PluginMethod
    fun hideStatusBar(call: PluginCall) {
        activity.runOnUiThread { activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) }
        call.resolve()
    }

    @PluginMethod
    fun setContentSource(call: PluginCall) {
        val isCapiEnabled = call.getBoolean("restApi", false) ?: false
        // The call is resolved asynchronously, once the migration completes on the main thread.
        implementation.runMigration(isCapiEnabled) {
            call.resolve(JSObject().put("value", "setContentSource updated"))
        }
    }

    @PluginMethod
    fun showStatusBar(call: PluginCall) {
        activity.runOnUiThread { activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN) }
        call.resolve()
    }

    @Throws(JSONException::class)
    @PluginMethod
    fun initialize(call: PluginCall?) {
        // The isLoaded guard keeps attachBridge from registering lifecycle callbacks and setting
        // up plugins twice.
        if (!isLoaded) {
            AppConfig.setConfigIfEmpty(
                implementation.buildConfig(bridge));
            implementation.attachBridge(bridge)
            isLoaded = true
        }

        PluginRegistry.reloadAll()
        call?.resolve()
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
        for (key in data.keys()) {
            val value = data.getString(key)
            // Rejects at the first null value, and keys stored before it stay stored.
            if (value == null) {
                call.reject("Value for key '$key' is null")
                return
            }
            PreferenceStore.putValue(key, value)
        }
        call.resolve()
    }
}
