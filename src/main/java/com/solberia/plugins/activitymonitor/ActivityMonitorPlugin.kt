/*
 * Exposes session-timeout control to the web layer as a Capacitor plugin. `load` registers the
 * plugin in `PluginRegistry`, and `setUp` registers a factory that builds Android delegates around
 * an `ActivityResumeObserver`. `setUpActivityMonitor` holds one call open as a listener, starts
 * `SessionTimeoutManager` when a duration is given, and turns its idle and max-session callbacks
 * into `handleIdleTimeout` and `handleMaxSessionTimeout` events. `setupContent` forwards the call
 * payload as JSON alert content, and `invalidateTimer` shuts the manager down through `onDestroy`.
 */
package com.solberia.plugins.activitymonitor

import app.android.AndroidDelegatesComponent
import app.android.AndroidDelegatesConfig
import app.android.createAndroidDelegates
import app.config.SdkModule
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.session2.ActivityResumeObserver
import app.session2.SessionTimeoutManager
import com.solberia.hybrid.foundation.BasePlugin
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.hybrid.foundation.PluginRegistry
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "ActivityMonitor")
class ActivityMonitorPlugin : BasePlugin() {

    val TAG = "ActivityMonitor"
    private var pluginCallback: PluginCall? = null
    /**
     * Releases any earlier listener call from the bridge, so at most one call is kept alive at a
     * time.
     */
    private fun clearListenerCallback() {
        pluginCallback?.release(bridge)
        pluginCallback = null
    }

    private fun registerListenerCallback(call: PluginCall) {
        pluginCallback = call
        // With keep-alive set, the bridge keeps the call after the method returns, so later events
        // can still reach the same JS listener.
        call.setKeepAlive(true)
    }

    @PluginMethod
    fun invalidateTimer(call: PluginCall) {
        // The call resolves with no data right after `onDestroy`.
        SessionTimeoutManager.onDestroy()
        call.resolve()
    }

    override fun load() {
        super.load()
        // Registers this instance under `ACTIVITY_MONITOR`, so other code can look it up from
        // `PluginRegistry`.
        PluginRegistry.register(SdkModule.ACTIVITY_MONITOR, this)
    }

    override fun setUp() {
        val container = LoggerSetup.container

        // Registers a factory lambda rather than an instance, keyed by the component's registry
        // name.
        FeatureRegistry.register(AndroidDelegatesComponent::class.java.nameOf()) {
            createAndroidDelegates(
                AndroidDelegatesConfig(
                    listOf({
                        ActivityResumeObserver()
                    })
                )
            )
        }
    }

    @PluginMethod
    fun setUpActivityMonitor(call: PluginCall) {
        // Clearing first means that a repeated setup replaces the previous listener instead of
        // holding two calls.
        clearListenerCallback()

        // `getInt` yields null when the key is absent or not an integer; then no timer is started,
        // but the call is still kept as the listener.
        val durationInHours: Long? =
            call.getInt("idleTimeoutDuration")?.toLong()

        registerListenerCallback(call = call)
        durationInHours?.let { duration ->
            SessionTimeoutManager.start(
                idleTimeoutDuration = duration,
                bridge = bridge
            )
            // Both handlers emit their event with no payload to every JS listener and keep the
            // original call alive.
            SessionTimeoutManager.setIdleTimeoutHandler{
                notifyListeners("handleIdleTimeout",null)
                call.setKeepAlive(true)
            }
            SessionTimeoutManager.setMaxSessionTimeoutHandler{
                notifyListeners("handleMaxSessionTimeout",null)
                call.setKeepAlive(true)
            }
        }
    }

    @PluginMethod
    fun setupContent(call: PluginCall) {
        try {
            // The whole call payload is serialised as is, so its JSON layout must match what
            // `setAlertContentFromJson` parses.
            val config = call.data
            val jsonString = config.toString()
            SessionTimeoutManager.setAlertContentFromJson(jsonString)
            val result = JSObject()
            result.put("success", true)
            result.put("message", "Alert content configuration updated successfully")
            call.resolve(result)
        } catch (e: Exception) {
            val result = JSObject()
            result.put("success", false)
            result.put("error", "Failed to setup content: ${e.message}")
            // Any exception from parsing rejects the call with code `SETUP_CONTENT_FAILED` and
            // attaches the exception.
            call.reject(
                "SETUP_CONTENT_FAILED",
                "Failed to setup content configuration",
                e
            )
        }
    }
}
