/*
 * Exposes a profile screen to the web layer as the Capacitor plugin FTProfilePlugin by forwarding
 * calls to a PersonalInfoPlugin. setUp builds that delegate and loads it with the bridge, and load
 * registers this plugin under SdkModule.PROFILE. Both plugin methods use the delegate, so setUp
 * must run before either of them is called.
 */
package com.solberia.capacitor.profile;

import com.getcapacitor.annotation.CapacitorPlugin;

import com.solberia.hybrid.foundation.BasePlugin;
import com.solberia.hybrid.foundation.PluginRegistry;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

import app.config.SdkModule;

import app.profile2.PersonalInfoPlugin;

@CapacitorPlugin(name = "FTProfilePlugin")
public class FTProfilePlugin extends BasePlugin {

    private PersonalInfoPlugin implementation;

    @Override
    public void setUp() {
        implementation = new PersonalInfoPlugin();
        implementation.load(getBridge());
    }

    @Override
    public void load() {
        super.load();

        PluginRegistry.PluginRegistryCompanion.register(SdkModule.PROFILE, this);
    }

    @PluginMethod
    public void launch(PluginCall call) {
        implementation.openPersonalInfo();
        call.resolve();
    }

    @PluginMethod
    public void setConfig(PluginCall call) {
        // A call without isRestAPI passes true to setRestApi.
        boolean isRestAPI = call.getBoolean("isRestAPI", true);
        implementation.setRestApi(isRestAPI);
        call.resolve();
    }

}
