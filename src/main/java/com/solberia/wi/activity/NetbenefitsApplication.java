/*
 * Runs app-wide startup once the device user is unlocked: it sets up Branch, removes cached PDF
 * and image files, copies old preferences into a new file, runs AppStartup, and configures
 * MoEngage when an app id resource is non-empty. It also registers a click handler and a listener
 * that turns pushes carrying an instanceId into notifications. If the user is still locked, none
 * of this runs, including the listener registration.
 */
package com.solberia.wi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.UserManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.solberia.capacitor.authentication.AuthenticationPlugin;
import com.solberia.plugins.common.StringResourceReader;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.core.MoEngage;
import com.moengage.core.config.NotificationConfig;
import com.moengage.firebase.MoEFireBaseHelper;
import com.moengage.pushbase.MoEPushHelper;
import com.moengage.pushbase.push.PushMessageListener;

import io.branch.referral.Branch;

import java.io.File;
import java.util.Map;

import com.moengage.capacitor.MoEInitializer;

import sdkstate.DataCenter;

import startup.AppStartup;

public class NetbenefitsApplication extends MultiDexApplication{

    /**
     * Walks the tree depth-first and deletes only regular files ending in ".pdf", ".jpg" or
     * ".png". Directories are kept even once they are emptied. The suffix test is case-sensitive,
     * so "scan.PDF" survives. If listFiles returns null, as it does for a non-directory, nothing
     * happens. Whether a delete succeeds does not change what happens next.
     */
    protected void deleteCachedFiles(File dir) {
        File[] files = dir.listFiles();

        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Recursive call
                    deleteCachedFiles(f);
                } else {
                    if (f.getName().endsWith(".pdf") || f.getName().endsWith(".jpg") || f.getName().endsWith(".png")) {
                        if (f.delete()) {
                            f.getName();
                        }
                        else {
                            f.getName();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Copies old preferences into the new file only when the new file is empty and the old one is
     * not. For example, old {token:"abc", count:3} and empty new gives new {token:"abc", count:3}.
     * A later run finds new non-empty and returns. Values of any type other than the five handled,
     * such as string sets, are skipped. The old file is left unchanged.
     */
    public void migratePreferences(Context context) {
        String oldPrefsName = "com.solberia.wi.activity_preferences";
        String newPrefsName = "nbm_preferences";

        SharedPreferences oldPrefs = context.getSharedPreferences(oldPrefsName, Context.MODE_PRIVATE);
        SharedPreferences newPrefs = context.getSharedPreferences(newPrefsName, Context.MODE_PRIVATE);

        // If the new preferences already have data, don't migrate
        if (!newPrefs.getAll().isEmpty()) {
            return;
        }

        // If the old preferences are empty, nothing to migrate
        if (oldPrefs.getAll().isEmpty()) {
            return;
        }

        SharedPreferences.Editor editor = newPrefs.edit();

        Map<String, ?> oldData = oldPrefs.getAll();
        for (Map.Entry<String, ?> entry : oldData.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }
        }

        // apply writes asynchronously, so a read from newPrefs right after this sees the in-memory
        // values, but the disk write may still be pending.
        editor.apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UserManager userManager = getApplicationContext().getSystemService(UserManager.class);
        // Touching the cache directory and preferences needs credential-encrypted storage, which
        // is only available once the user has unlocked.
        if (userManager != null && userManager.isUserUnlocked()) {
            Branch.enableLogging();
            Branch.disableTestMode();
            Branch.getAutoInstance(this);
            // Runs on every unlocked launch, so cached PDF, JPG and PNG files never outlive a
            // process restart.
            deleteCachedFiles(getApplicationContext().getCacheDir());
            // Runs before AppStartup and MoEngage setup, so anything they read from
            // nbm_preferences already includes the migrated values.
            migratePreferences(this);
            AppStartup.INSTANCE.initialize(this);
            // Get the MoEngage app id by resource name
            StringResourceReader stringResourceReader = new StringResourceReader();
            String appId = stringResourceReader.getStringByName("moengage_app_id", getApplicationContext());

            Context appContext = getApplicationContext();  // Capture app context

            // An empty app id skips MoEngage initialisation, but the handler and listener below
            // are still registered with that empty id.
            if (!appId.isEmpty()) {
                MoEngage.Builder builder = new MoEngage.Builder(this, appId, DataCenter.DATA_CENTER_4);

                // Create MoEngage notification configuration with custom small and large icons
                int smallIconResId = 2131231278;
                int largeIconResId = 2131231278;
                int accentColor = 2131101097;

                NotificationConfig notificationConfig = new NotificationConfig(
                        smallIconResId,
                        largeIconResId,
                        accentColor,
                        false
                );

                // Apply the configuration to the MoEngage builder
                builder.configureNotificationMetaData(notificationConfig);
                MoEInitializer.initialize(this, builder);
            }

            // Register the activity handler
            MoEPushHelper.getInstance().registerMessageListener(new BranchActivityHandler(appId));

            // PushMessageListener is used to handle push notifications from MoEngage
            velbelia.PushMessageListener pushMessageListener = new velbelia.PushMessageListener() {
                // Only payloads containing instanceId produce a notification; every other push
                // passes through this listener with nothing done.
                @Override
                public void onMessageReceived(RemoteMessage pushMessage) {

                    Map<String, String> messagePayload = pushMessage.getData();
                    String instanceId;
                    // Push notification carrying an instance id
                    if (messagePayload.containsKey("instanceId")) {
                        String message = messagePayload.get("description");
                        // description is split on "\n", and a single line gives an empty description: "Payment
                        // due\nReview account" gives title "Payment due" and description "Review
                        // account". Lines after the second are dropped, and split drops trailing
                        // empty strings, so "Title\n" yields one element.
                        String[] messageValues = message.split("\n");
                        String title = messageValues[0];
                        String description = messageValues.length > 1 ? messageValues[1] : "";

                        instanceId = messagePayload.get("instanceId");
                        // Uses the application context captured earlier, because this listener
                        // runs outside any activity.
                        AuthenticationPlugin.INSTANCE.showNotification(appContext, title, description, instanceId, true);
                    }
                }
            };

            // Register the listener for push notifications
            MoEFireBaseHelper.getInstance().addNonMoEngagePushListener(pushMessageListener);
        }
    }

    /**
     * Inner class constructed with the MoEngage app id and registered during onCreate as the push
     * click handler.
     */
    public class BranchActivityHandler extends PushMessageListener {
        public BranchActivityHandler(String appId) {
            super(appId);
        }

        @Override
        public boolean onNotificationClick(Activity activity, Bundle bundle) {
            // Adds nothing; the behaviour is entirely PushMessageListener's.
            return super.onNotificationClick(activity, bundle);
        }
    }
}
