/*
 * Holds process-wide SDK state in a single instance that getInstance creates on first use, and
 * sets it up in one call. initialize stores the context and parameters, copies three string flags
 * from the Bundle into GlobalSettings, and keeps the capture fragment factory. It then initializes
 * SharedPreference, then CryptoSdk, and finally AuthenticatorRegistry, whose result it returns.
 * The data store is handled separately: setDataStore records it here, publishes it to
 * DataStoreHelper and flags SharedPreference, and getDataStore casts it back.
 */
package com.qualevik.sdk.authenticator;

import V2.i_2;

import Z2.f_2;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.authenticator.authenticator.GlobalSettings;
import com.qualevik.sdk.authenticator.util.AuthenticatorRegistry;
import com.qualevik.sdk.authenticator.util.DataStoreHelper;
import com.qualevik.sdk.authenticator.util.SharedPreference;
import com.qualevik.sdk.crypto.CryptoSdk;

public class AuthenticatorSdk {

    private static AuthenticatorSdk instance;

    /**
     * Extension to enable overlay detection.
     */
    public static final String EXT_OVERLAY_DETECTION_ENABLED = "com.qualevik.sdk.overlaydetection.enabled";

    /**
     * [Android Only] Allow screen capture of app.
     */
    public static final String EXT_SCREEN_CAPTURE_ENABLED = "com.qualevik.sdk.screencapture.enabled";

    /**
     * [Android Only] Used to enable the Android OS capture fix.
     */
    public static final String EXT_FIX_DEVICE_OS_CAPTURE = "com.qualevik.sdk.device.os.fix.capture";

    private CaptureFragmentFactory captureFragmentFactory;
    private Context context;
    private Object dataStore;
    private Bundle parameters;

    /**
     * Applies the {@link GlobalSettings} from the parameters and initializes the SDK.
     */
    public boolean initialize(Context context, Bundle parameters) {
        // Passes a null factory, so calling this overload after the three-argument one replaces
        // any factory set earlier with null.
        return initialize(context, parameters, null);
    }

    private void applyFixDeviceOsCaptureSetting(Bundle parameters) {
        if (parameters != null) {
            // Bundle.getString falls back to the default when the key is absent or holds a
            // non-String value, so a boolean true stored with putBoolean still reads as "false".
            // Boolean.parseBoolean yields true only for "true" in any letter case.
            String fixOsCaptureEnabled = parameters.getString(EXT_FIX_DEVICE_OS_CAPTURE, "false");
            GlobalSettings.getInstance().setFixDeviceOsCapture(Boolean.parseBoolean(fixOsCaptureEnabled));
        }
    }

    /**
     * Applies the {@link GlobalSettings} from the parameters and initializes the SDK.
     */
    public boolean initialize(Context context, Bundle parameters, CaptureFragmentFactory captureFragmentFactory) {
        // Settings are applied before any subsystem starts, so the registry initialized below sees
        // them. With null parameters each apply step is skipped and GlobalSettings keeps whatever
        // values it already had.
        this.parameters = parameters;
        this.context = context;

        applyScreenCaptureSetting(parameters);
        applyOverlayDetectionSetting(parameters);
        applyFixDeviceOsCaptureSetting(parameters);
        setCaptureFragmentFactory(captureFragmentFactory);

        SharedPreference.initialize(context);

        // Initialize crypto-sdk.
        CryptoSdk.getInstance().initialize(context, parameters);

        // Initialize authenticators.
	    return AuthenticatorRegistry.getInstance().initialize(context, parameters, this.captureFragmentFactory);
    }

    public CaptureFragmentFactory getCaptureFragmentFactory() {
        return captureFragmentFactory;
    }

    private void applyOverlayDetectionSetting(Bundle parameters) {
        if (parameters != null) {
            // Unlike the other two flags this one defaults to "true", so a Bundle lacking the key
            // turns overlay detection on, while a value such as "yes" turns it off.
            String overlayDetectionEnabled = parameters.getString(EXT_OVERLAY_DETECTION_ENABLED, "true");
            GlobalSettings.getInstance().setOverlayDetectionEnabled(Boolean.parseBoolean(overlayDetectionEnabled));
        }
    }

    private void applyScreenCaptureSetting(Bundle parameters) {
        if (parameters != null) {
            String screenCaptureEnabled = parameters.getString(EXT_SCREEN_CAPTURE_ENABLED, "false");
            GlobalSettings.getInstance().setScreenCaptureEnabled(Boolean.parseBoolean(screenCaptureEnabled));
        }
    }

    public Context getContext() {
        return context;
    }

    public static AuthenticatorSdk getInstance() {
        if (instance == null) {
            instance = new AuthenticatorSdk();
        }
        return instance;
    }

    /**
     * The field is stored as a plain Object, so this is an unchecked cast; it yields null until
     * setDataStore has been called.
     */
    public i_2<f_2> getDataStore() {
        return (dataStore != null) ? (i_2<f_2>) dataStore : null;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public boolean hasDataStore() {
        return (dataStore != null);
    }

    public void setDataStore(i_2<f_2> dataStore) {
        this.dataStore = dataStore;
        DataStoreHelper.preferenceDataStore = dataStore;
        SharedPreference.setHasDataStore();
    }

    private void setCaptureFragmentFactory(CaptureFragmentFactory captureFragmentFactory) {
        this.captureFragmentFactory = captureFragmentFactory;
    }
}
