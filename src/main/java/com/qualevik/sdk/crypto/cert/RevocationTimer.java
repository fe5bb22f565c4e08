/*
 * Tracks when revocation was last checked and reports whether another check is due. The time is
 * persisted in PreferenceStore as epoch milliseconds. A check is required only when the options
 * name a method other than "None" and the configured number of days has passed.
 * onRevocationChecked records the current time. With a null context, no check is ever due and
 * nothing is recorded.
 */
package com.qualevik.sdk.crypto.cert;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.crypto.util.PreferenceStore;

import java.util.Date;

public class RevocationTimer implements IRevocationTimer, RevocationCheckConstants {
    
    private final Context context;

    private boolean isRevocationCheckDue(Bundle options) {
        if (context != null) {
            int checkIntervalInDays = options.getInt("com.qualevik.sdk.revocation.check.frequency", 30);

            // A missing value defaults to 30 days, and a negative value is reset to 30.
            if (checkIntervalInDays < 0) {
                checkIntervalInDays = 30;
            }

            // The 1000L literal makes the product a long; 30 days is 2,592,000,000 ms, which is
            // beyond the int range.
            long checkIntervalInMillis = checkIntervalInDays * 1000L * 60L * 60L * 24L;
            Date lastCheckTime = getLastCheckTime();
            if (lastCheckTime == null) {
                return true;
            } else {
                Date now = new Date();
                long diff = now.getTime() - lastCheckTime.getTime();
                // The test is strictly greater than, so an interval of 0 makes any later call due.
                return (diff > checkIntervalInMillis);
            }
        }
        return false;
    }
    private Date getLastCheckTime() {
        // A value of -1 means no check has been recorded, so the first call reports that a check
        // is due.
        long d = PreferenceStore.getInstance().getLong("revocation.check.time", -1);
        return (d != -1 ? new Date(d) : null);
    }

    public RevocationTimer(Context context) {
        this.context = context;
    }

    @Override
    public boolean isRevocationRequired(Bundle options) {
        @SuppressWarnings("SpellCheckingInspection") String method = options.getString("com.qualevik.sdk.revocation.check", null);
        return method != null && !method.equals("None") && isRevocationCheckDue(options);
    }

    @Override
    public void onRevocationChecked() {
        if (context != null) {
            Date now = new Date();
            now.toString();
            PreferenceStore.getInstance().putLong("revocation.check.time", now.getTime());
        }
    }
}
