/*
 * A Capacitor plugin exposing setConfig and launch to JavaScript and delegating both to a
 * SecurityCenterSetup. load registers the plugin with PluginRegistry under SECURITY_CENTER. setUp
 * creates the implementation and hands it the bridge, and it must run before either plugin method
 * because both dereference implementation with !!.
 */
package com.solberia.capacitor.ftsecuritycenter

import com.getcapacitor.annotation.CapacitorPlugin
import app.config.SdkModule
import app.featuretoggle.SecurityCenterSetup
import com.solberia.hybrid.foundation.BasePlugin
import com.solberia.hybrid.foundation.PluginRegistry
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod

@CapacitorPlugin(name = "FTSecurityCenter")
class FTSecurityCenterPlugin : BasePlugin() {

    private var implementation: SecurityCenterSetup? = null

    @PluginMethod
    fun setConfig(call: PluginCall) {
        // Missing keys fall back to defaults. For example, a call with only
        // isShowLoginHistory=true configures disableBiometrics false, showSecurityMeter true,
        // showLoginHistory true and isRestAPI true.
        val disableBiometrics = call.getBoolean("disableBiometrics") ?: false
        val showSecurityMeterFlagValue = call.getBoolean("isShowSecurityMeter") ?: true
        val showLoginHistoryFlagValue = call.getBoolean("isShowLoginHistory") ?: false
        val isRestAPI = call.getBoolean("isRestAPI") ?: true
        implementation!!.configure(
            disableBiometrics = disableBiometrics,
            showSecurityMeter = showSecurityMeterFlagValue,
            showLoginHistory = showLoginHistoryFlagValue,
            isRestAPI = isRestAPI
        )
        // Resolves with no data once configure returns.
        call.resolve()
    }


    @PluginMethod
    fun launch(call: PluginCall) {
        implementation!!.openSecurityCenter()
        call.resolve()
    }


    override fun load() {
        super.load()
        PluginRegistry.register(SdkModule.SECURITY_CENTER, this)
    }

    override fun setUp() {
        implementation = SecurityCenterSetup()
        implementation!!.setUp(bridge)
    }
}
