/*
 * Exposes live-update operations to the Capacitor web layer. Each plugin method reads parameters
 * from the PluginCall, rejects early if a required string is missing or empty, and passes the rest
 * to a LiveUpdateManager. The manager's result resolves the call and its error string rejects it.
 * load creates and initializes that manager, so it must run before any plugin method;
 * handleOnDestroy shuts the manager down.
 */
package com.solberia.plugins.ftliveupdate

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "LiveUpdatePlugin")
class LiveUpdatePlugin : Plugin() {

    companion object {
        const val ERROR_VERSION_MISSING = "version parameter is required"
        const val ERROR_CURRENT_VERSION_MISSING = "currentVersion parameter is required"
        const val ERROR_BASE_URL_MISSING = "baseUrl must be configured in capacitor.config.ts"
    }

    /**
     * Assigned only in load. Reading it earlier throws UninitializedPropertyAccessException, so
     * every method below relies on load having run.
     */
    private lateinit var liveUpdate: LiveUpdateManager

    @PluginMethod
    fun applyUpdate(call: PluginCall) {
        val version = call.getString("version")

        if (version.isNullOrEmpty()) {
            call.reject(ERROR_VERSION_MISSING)
            return
        }

        // The elvis turns a null from the platform-typed Boolean into false, keeping immediate
        // non-null.
        val immediate = call.getBoolean("immediate", false) ?: false
        liveUpdate.applyUpdate(version, immediate, { call.resolve(it) }, { call.reject(it) })
    }

    /**
     * Checks for an available update.
     * Parameters:
     * - currentVersion: The currently installed version (required)
     * - baseUrl: The base URL to check against (optional)
     * - timeout: Request timeout (optional, defaults to 30)
     */
    @PluginMethod()
    fun checkForUpdate(call: PluginCall) {
        val currentVersion = call.getString("currentVersion")
        if (currentVersion.isNullOrEmpty()) {
            call.reject(ERROR_CURRENT_VERSION_MISSING)
            return
        }

        val baseUrl = call.getString("baseUrl")
        // A missing timeout becomes 30.0. A missing baseUrl stays null and is passed to the
        // manager unchanged.
        val timeout = call.getDouble("timeout")?.toDouble() ?: 30.0


        liveUpdate.checkForUpdate(
            currentVersion = currentVersion,
            baseUrl = baseUrl,
            timeout = timeout,
            callback = object : LiveUpdateManager.Callback {
                override fun onSuccess(result: JSObject) {
                    call.resolve(result)
                }
                override fun onError(error: String) {
                    call.reject(error)
                }
            }
        )
    }

    @PluginMethod
    fun downloadUpdate(call: PluginCall) {
        // Unlike applyUpdate and sync, neither string is checked here, so either may reach the
        // manager as null.
        liveUpdate.downloadUpdate(
            version = call.getString("version"),
            url = call.getString("bundleUrl"),
            callback = object : LiveUpdateManager.Callback {
                override fun onSuccess(result: JSObject) {
                    call.resolve(result)
                }
                override fun onError(error: String) {
                    call.reject(error)
                }
            }
        )
    }

    @PluginMethod
    fun cleanupOldVersions(call: PluginCall) {
        // The call resolves as soon as cleanupOldVersions returns. Any Exception it throws becomes
        // a rejection whose text starts with "Cleanup failed:".
        try {
            liveUpdate.cleanupOldVersions()
            val result = JSObject()
            result.put("success", true)
            result.put("message", "Old versions cleaned up successfully")
            call.resolve(result)
        } catch (e: Exception) {
            call.reject("Cleanup failed: ${e.message}")
        }
    }

    @PluginMethod
    fun getStatus(call: PluginCall) {
        call.resolve(liveUpdate.getVersionStatus())
    }

    override fun handleOnDestroy() {
        super.handleOnDestroy()
        liveUpdate.shutdown()
    }

    override fun load() {
        super.load()
        liveUpdate = LiveUpdateManager()
        // The lambda forwards each event name and data pair from the manager to notifyListeners,
        // which sends it to JavaScript listeners registered for that name.
        liveUpdate.initialize(bridge, config) { event, data -> notifyListeners(event, data) }
    }

    @PluginMethod
    fun reload(call: PluginCall) {
        // The call stays pending until the manager invokes the callback. No reject path is wired
        // here.
        liveUpdate.reloadWebView { result -> call.resolve(result) }
    }

    @PluginMethod
    fun reloadIfUpdated(call: PluginCall) {
        call.resolve(liveUpdate.applyActiveVersion())
    }

    @PluginMethod
    fun rollback(call: PluginCall) {
        // targetVersion is passed through even when absent, so the manager receives null in that
        // case.
        liveUpdate.rollbackAsync(
            call.getString("targetVersion"),
            object : LiveUpdateManager.Callback {
                override fun onSuccess(result: JSObject) { call.resolve(result) }
                override fun onError(error: String) { call.reject(error) }
            }
        )
    }

    @PluginMethod
    fun sync(call: PluginCall) {
        // Same check as applyUpdate, but the version is read from targetVersion instead of
        // version.
        val version = call.getString("targetVersion")

        if (version.isNullOrEmpty()) {
            call.reject(ERROR_VERSION_MISSING)
            return
        }

        val immediate = call.getBoolean("immediate", false) ?: false
        liveUpdate.sync(version, immediate, { call.resolve(it) }, { call.reject(it) })
    }
}
