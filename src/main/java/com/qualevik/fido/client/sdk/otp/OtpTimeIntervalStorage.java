/*
 * Holds the OTP time-step length in seconds, persisted under "ootpTimeInterval" and mirrored in a
 * static cache shared across the process. Storing takes "ootpTimeStep" from an extension bundle
 * and does nothing if the bundle or the value is missing. Reading falls back to "60" when nothing
 * is stored.
 */
package com.qualevik.fido.client.sdk.otp;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.authenticator.data.StorageUtils;

public class OtpTimeIntervalStorage {
    private static String cachedTimeInterval;

    public static void storeTimeInterval(Context context, Bundle extensions) {
        if (extensions != null) {
            String timeInterval = extensions.getString("ootpTimeStep");
            if (timeInterval != null) {
                StorageUtils.getDefaultStorage(context).write("ootpTimeInterval", timeInterval);
                cachedTimeInterval = timeInterval;
            }
        }
    }

    public static void clearTimeInterval(Context context) {
        StorageUtils.getDefaultStorage(context).remove("ootpTimeInterval");
        cachedTimeInterval = null;
    }

    public static int getTimeInterval(Context context) {
        if (cachedTimeInterval == null) {
            cachedTimeInterval = StorageUtils.getDefaultStorage(context).read("ootpTimeInterval", "60");
        }
        // A non-numeric stored value makes parseInt throw NumberFormatException, which
        // getRemainingSeconds wraps.
        int timeInterval = Integer.parseInt(cachedTimeInterval);
        return timeInterval;
    }
}
