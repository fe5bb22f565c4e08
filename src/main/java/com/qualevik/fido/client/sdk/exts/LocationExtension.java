/*
 * Builds the location extension from LocationTracker's last accepted fix when the location setting
 * is enabled. Each call first syncs the tracker's update interval with the stored value. It then
 * reports either "lat,lon,time" or a fixed unavailable marker; a disabled setting returns null.
 */
package com.qualevik.fido.client.sdk.exts;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;
import com.qualevik.sdk.crypto.log.LogUtils;

/**
 * This class is used to handle the Location extension.
 */
public class LocationExtension implements ExtensionProvider {

    ExtensionStore extensionStore;

    public LocationExtension() {
        extensionStore = ExtensionManager2.getInstance();
    }

    /**
     * This method is used to create the Location extension bundle.
     */
    @Override
    public Bundle createBundle(Context context, AuthRequest authRequest) {
        // Runs before the setting check, so the interval is synced, and a bad value throws, even
        // when the extension is disabled.
        updateLocationInterval(context);
        String locationSetting = extensionStore.getValue("com.qualevik.sdk.location", "false");
        if (Boolean.parseBoolean(locationSetting)) {
            String location;
            double lat = LocationTracker.getInstance().getLatitude();
            double lon = LocationTracker.getInstance().getLongitude();
            long date = LocationTracker.getInstance().getLocationTime();
            // With no fix the getters return Float.MAX_VALUE and Long.MIN_VALUE, and the float
            // widens exactly to the double compared here. Lat 1.5, lon -2.25, time 1000 gives
            // "1.5,-2.25,1000".
            if (lat != Float.MAX_VALUE && lon != Float.MAX_VALUE && date != Long.MIN_VALUE) {
              location = lat + "," + lon + "," + date;
            } else {
              location = "LOCATION_UNAVAILABLE";
            }
            Bundle extensionBundle = new Bundle();
            extensionBundle.putString("com.qualevik.sdk.response.location", location);
            return extensionBundle;
        } else {
            return null;
        }
    }

    protected void updateLocationInterval(Context context) {

        int oldValue = LocationTracker.getInstance().getUpdateInterval();
        // Uses the Context overload of getValue, unlike the setting read in createBundle.
        String valString = extensionStore.getValue(context, "com.qualevik.sdk.location.updateTime", null);
        int newValue;
        if (valString == null) {
            // If no location time provided then set default to 15s
            newValue = 15000;
        } else {
            try {
                newValue = Integer.parseInt(valString);
            } catch (Exception ex) {
                String errorMessage = "Invalid location update timespan: " + valString;
                LogUtils.INSTANCE.logError(context, errorMessage);
                // A non-numeric value such as "15s" is logged and rethrown unchecked, so
                // createBundle fails instead of keeping the old interval.
                throw new RuntimeException(errorMessage, ex);
            }
        }

        if (oldValue != newValue) {
            LocationTracker.getInstance().setUpdateInterval(newValue);
        }
    }
}
