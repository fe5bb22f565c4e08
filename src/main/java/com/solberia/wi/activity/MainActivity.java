/*
 * Serves as the Capacitor host activity. Before the bridge is created it registers two plugins,
 * and it passes configuration changes on to the MoEngage Capacitor helper after the normal
 * handling.
 */
package com.solberia.wi.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import co.boundstate.BranchDeepLinks;

import com.getcapacitor.BridgeActivity;
import com.moengage.capacitor.MoECapacitorCorePlugin;

import tracing.TraceRecorder;

import com.moengage.capacitor.MoECapacitorHelper;

public class MainActivity extends BridgeActivity {

    /**
     * Invoked when a device configuration has changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after super, so the activity's own configuration handling has already finished when
        // MoEngage is told.
        MoECapacitorHelper.INSTANCE.onConfigurationChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The stop follows the start immediately, so the recorded span covers no work between
        // them.
        TraceRecorder.getInstance().start("js_bootstrap_time");
        TraceRecorder.getInstance().stop("js_bootstrap_time");
        // Both plugins are registered before super.onCreate, because Capacitor builds the bridge
        // during BridgeActivity.onCreate and takes its plugin list then.
        registerPlugin(BranchDeepLinks.class);
        registerPlugin(MoECapacitorCorePlugin.class);
        super.onCreate(savedInstanceState);
    }
}
