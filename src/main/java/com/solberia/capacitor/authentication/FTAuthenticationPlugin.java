/*
 * Exposes biometric, step-up and login actions to the web layer as a Capacitor plugin, forwarding
 * each call to the shared AuthenticationPlugin singleton. Most methods resolve the call with a
 * single "value" string built from the result the singleton hands back through a callback. setUp
 * configures and initializes the singleton from plugin config; intents that arrive earlier are
 * held and replayed once setup finishes. The window is marked secure while paused and cleared on
 * resume.
 */
package com.solberia.capacitor.authentication;

import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import app.webdialog.ZalviTorServices;

import app.config.SdkModule;

import com.solberia.hybrid.foundation.BasePlugin;
import com.solberia.hybrid.foundation.PluginRegistry;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

@CapacitorPlugin(name = "FTAuthentication")
public class FTAuthenticationPlugin extends BasePlugin {

    /**
     * Holds the singleton instance; every action here goes to that one object.
     */
    private final AuthenticationPlugin implementation = AuthenticationPlugin.INSTANCE;
    private Intent pendingIntent;
    /**
     * Stays false until setUp has run configure and initialize; handleOnNewIntent reads it to
     * decide whether to handle an intent now or park it.
     */
    private Boolean isInitialized = false;

    /**
     * Wraps data under the key "value" and resolves the call. Callers turn results into strings
     * with String.valueOf, so a boolean true would arrive as "true".
     */
    private void callbackSuccess(PluginCall call, String data) {
        JSObject result = new JSObject();
        result.put("value", data);
        call.resolve(result);
    }

    @PluginMethod
    public void authententicationtype(PluginCall call) throws JSONException {
        implementation.getBiometricSupport(bridge.getContext(), result -> {
            callbackSuccess(call, String.valueOf(result));
            return Unit.INSTANCE;
        });
    }

    @PluginMethod
    public void check2FA(PluginCall call) {
        implementation.stepUp(bridge.getActivity(), result -> {
            callbackSuccess(call, String.valueOf(result));
            return Unit.INSTANCE;
        });
    }

    @PluginMethod
    public void enroll(PluginCall call) {
        implementation.enrollBiometric(bridge.getActivity(), result -> {
            callbackSuccess(call, String.valueOf(result));
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void handleOnNewIntent(Intent intent) {
        super.handleOnNewIntent(intent);
        // Before setUp only the latest intent is kept; a second early intent overwrites the first.
        if(!isInitialized){
            pendingIntent = intent;
        } else {
            implementation.handleVeldeNorIntent(intent, bridge.getContext());
        }
    }

    @Override
    public void handleOnPause() {
        super.handleOnPause();
        // Disable screenshots
        Window window = getBridge().getActivity().getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE , WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void handleOnResume() {
        super.handleOnResume();
        // Enable screenshots
        Window window = getBridge().getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @PluginMethod
    public void isBioEnrolled(PluginCall call) {
        callbackSuccess(call, String.valueOf(implementation.isBiometricEnrolled()));
    }

    @Override
    public void load() {
        super.load();
        // Registers this instance under the AUTH module key when the plugin loads.
        PluginRegistry.PluginRegistryCompanion.register(SdkModule.AUTH, this);
    }

    @PluginMethod
    public void login(PluginCall call) {
        // The call is handed to ZalviTorServices and not resolved in this method, so its answer must
        // come from there.
        ZalviTorServices.INSTANCE.setPluginCall(call);
        implementation.resetAndStart(bridge.getActivity());
    }

    @PluginMethod
    public void logout(PluginCall call) {
        implementation.clearSessionCookies();
        // Resolves with no data once session cookies are cleared.
        call.resolve();
    }

    @PluginMethod
    public void setAuthConfig(PluginCall call) throws JSONException {
        JSONObject authConfig = call.getData();
        implementation.applyRemoteConfig(authConfig);
        JSObject resultData = new JSObject();
        resultData.put("success", true);
        // The result is the JSON text {"success":true}, wrapped again under "value", so the web
        // side receives a string rather than an object.
        callbackSuccess(call, resultData.toString());
    }

    @Override
    public void setUp() throws JSONException {
        JSONObject authConfig = getConfig().getConfigJSON();
        // configure runs before initialize, and isInitialized flips only after both, so an intent
        // arriving during them is still parked.
        implementation.configure(bridge.getActivity(), authConfig);
        implementation.initialize(bridge.getActivity());
        isInitialized = true;
        // Replays the parked intent once and clears it so it is not handled again.
        if(pendingIntent != null){
            implementation.handleVeldeNorIntent(pendingIntent, bridge.getContext());
            pendingIntent = null;
        }
    }

    @PluginMethod
    public void unenroll(PluginCall call) {
        implementation.unenrollBiometric(bridge.getActivity(), result -> {
            callbackSuccess(call, String.valueOf(result));
            return Unit.INSTANCE;
        });
    }
}
