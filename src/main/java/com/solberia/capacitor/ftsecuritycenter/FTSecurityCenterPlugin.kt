package com.solberia.capacitor.ftsecuritycenter

import plugin.PluginName
import app.config.SdkModule
import app.featuretoggle.SecurityCenterSetup
import com.solberia.hybrid.foundation.BasePlugin
import com.solberia.hybrid.foundation.PluginRegistry
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod

@PluginName(name = "FTSecurityCenter")
class FTSecurityCenterPlugin : BasePlugin() {

    private var implementation: SecurityCenterSetup? = null

    @PluginMethod
    fun setConfig(call: PluginCall) {
        // Defaults for missing keys: biometrics stay enabled, the security meter is shown, login
        // history is hidden and the REST API is used.
        val disableBiometrics = call.getBoolean("disableBiometrics") ?: false
        val showSecurityMeterFlagValue = call.getBoolean("isShowSecurityMeter") ?: true
        val showLoginHistoryFlagValue = call.getBoolean("isShowLoginHistory") ?: false
        val isRestAPI = call.getBoolean("isRestAPI") ?: true
        // implementation is assigned only in setUp, which must run before any plugin method.
        implementation!!.applyFeatureFlags(
            disableBiometrics = disableBiometrics,
            isShowSecurityMeter = showSecurityMeterFlagValue,
            isShowLoginHistory = showLoginHistoryFlagValue,
            isRestApi = isRestAPI
        )
        call.C()
    }


    @PluginMethod
    fun launch(call: PluginCall) {
        implementation!!.openSecurityCenter()
        call.C()
    }


    override fun load() {
        super.load()
        // Registered under SECURITY_CENTER only after the base load completes.
        PluginRegistry.register(SdkModule.SECURITY_CENTER, this)
    }

    override fun setUp() {
        implementation = SecurityCenterSetup()
        implementation!!.attach(bridge)
    }
}
