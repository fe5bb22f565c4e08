/*
 * Keeps SDK settings in a private preferences file named by PREFS_DAON_AUTH_SDK, and moves any
 * matching value found in the app's default preferences into that file when it is read. initialize
 * must run before instance(), which otherwise throws. Each getter looks in the default file first
 * (moving the value into the SDK file), then in the SDK file, then in DataStoreHelper if
 * setHasDataStore was called, and saves a DataStore hit into the SDK file. Bundles are stored flat
 * as "bundleKey.childKey" string entries, so every value comes back as a String. All writes use
 * apply().
 */
package com.qualevik.sdk.authenticator.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * The purpose of this class is to allow the AuthSDK to save the settings in a separate preference file so it won't
 * Override any other preferences that the applications might have stored in the default preference file
 */
@SuppressWarnings({"WeakerAccess", "JavadocReference"})
public class SharedPreference {

    // Name of the private preferences file that holds every value this class writes.
    public static final String PREFS_DAON_AUTH_SDK = "PREFS_DAON_AuthSDK";

    // Asked only when hasDataStore is true, as the last place to look before a getter returns its
    // default.
    private static final DataStoreHelper dataStoreHelper = new DataStoreHelper();
    // Static, and set only to true, through setHasDataStore; it is not cleared anywhere in this
    // class.
    private static boolean hasDataStore = false;

    // The single instance; initialize creates it, and instance() throws until it exists.
    private static SharedPreference instance;

    // The app-wide default preferences; values found here are moved to sdkPreferences when read.
    private final SharedPreferences defaultPreferences;
    // The SDK's own file, opened with MODE_PRIVATE; all puts land here.
    private final SharedPreferences sdkPreferences;

    private SharedPreference(final Context context) {
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sdkPreferences = context.getSharedPreferences(PREFS_DAON_AUTH_SDK, Context.MODE_PRIVATE);
    }

    // Collects entries from the default preferences only, stripping the prefix: with bundleKey
    // "auth", an entry "auth.mode" = 3 becomes "mode" = "3". An empty Bundle means nothing under
    // that prefix is in the default file.
    private Bundle loadBundle(final Context context, final String bundleKey) {
        Bundle loadedBundle = new Bundle();

        final Map<String, ?> shared = defaultPreferences.getAll();
        for (final String key : shared.keySet()) {
            // The trailing dot keeps bundle "auth" from picking up keys of another bundle such as
            // "author.x".
            if (key.startsWith(bundleKey + ".")) {
                // Adding 1 to the length also skips the dot separator.
                final String newKey = key.substring(bundleKey.length() + 1);
                // Values are converted to strings, matching the way setBundle writes them.
                final String value = String.valueOf(shared.get(key));
                loadedBundle.putString(newKey, value);
            }
        }

        return loadedBundle;
    }

    // Affects the default preferences only; callers pass the prefix with its dot. All matching
    // removals are gathered in one editor and applied together.
    private void clearPrefixedKeys(final Context context, final String keyPrefix) {
        // Remove any keys with the specified prefix
        final SharedPreferences.Editor prefsEd = defaultPreferences.edit();
        final Map<String, ?> shared = defaultPreferences.getAll();
        for (final String key : shared.keySet()) {
            if (key.startsWith(keyPrefix)) {
                prefsEd.remove(key);
            }
        }
        prefsEd.apply();
    }

    // Skips opening an editor when the key is not in the default file.
    private void removeFromDefaultPreferences(final Context context, final String key) {
        if (defaultPreferences.contains(key)) {
            final SharedPreferences.Editor editor = defaultPreferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    // Passing 0 skips loading default values from an XML resource.
    public static void initialize(Context context) {
        initialize(context, 0);
    }

    // A positive xmlPreferencesFile is an XML preference resource whose defaults are written into
    // the default preferences. Only the first call creates the instance.
    public static void initialize(Context context, int xmlPreferencesFile) {

        // Reading preferences touches the disk, so StrictMode disk reads are allowed for this
        // thread and the old policy is restored in finally, even if setup throws.
        final StrictMode.ThreadPolicy currentPolicy = StrictMode.allowThreadDiskReads();
        try {

            // With readAgain false, PreferenceManager applies the XML defaults only if it has not
            // done so before.
            if (xmlPreferencesFile > 0) {
                // Trigger read of XML prefs
                PreferenceManager.setDefaultValues(context, xmlPreferencesFile, false);
            }

            // Later calls keep the first instance, so a different Context passed later is ignored.
            if (instance == null) {
                instance = new SharedPreference(context);
            }

        } finally {
            StrictMode.setThreadPolicy(currentPolicy);
        }
    }

    public static SharedPreference instance() {
        if (instance == null) {
            throw new IllegalStateException("initialize() not called!");
        }
        return instance;
    }

    // Turns on the DataStore fallback in getBoolean, getInt and getString for the rest of the
    // process.
    public static void setHasDataStore() {
        hasDataStore = true;
    }

    /**
     * Clear the list of keys from the provided bundle.
     */
    public void clearKeysFromBundle(@NonNull final Context context,
                                    @NonNull final String prefix,
                                    @Nullable final String[] keys) {

        // Removes "prefix.key" from both files; prefix "ext" with keys {"a","b"} removes "ext.a"
        // and "ext.b". A null keys array leaves both files unchanged.
        SharedPreferences.Editor editorSdkPreferences = sdkPreferences.edit();
        if (keys != null) {
            for (String key : keys) {
                editorSdkPreferences.remove(prefix + "." + key);
            }
        }
        editorSdkPreferences.apply();

        SharedPreferences.Editor editorDefaultPreferences = defaultPreferences.edit();
        if (keys != null) {
            for (String key : keys) {
                editorDefaultPreferences.remove(prefix + "." + key);
            }
        }
        editorDefaultPreferences.apply();
    }

    /**
     * Retrieve a boolean value.
     */
    public Boolean getBoolean(@NonNull final Context context, @NonNull final String key) {

        // A value found in the default file is copied to the SDK file and removed from the default
        // file, so later reads hit sdkPreferences. An absent key returns false, the same as a
        // stored false.
        Boolean result;
        if (defaultPreferences.contains(key)) {
            result = defaultPreferences.getBoolean(key, false);
            putBoolean(context, key, result);
            removeFromDefaultPreferences(context, key);
        } else if (sdkPreferences.contains(key)) {
            result = sdkPreferences.getBoolean(key, false);
        } else if (hasDataStore && dataStoreHelper.hasBoolean(key)) {
            result = dataStoreHelper.getBoolean(key);
            putBoolean(context, key, result);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Retrieve a bundle.
     */
    public Bundle getBundle(@NonNull final Context context, @NonNull final String bundleKey) {

        // If the default file holds any "bundleKey." entries, they win. They are written through
        // setBundle, which also replaces the old SDK entries under that prefix, and are then
        // cleared from the default file. Otherwise the Bundle is built from the SDK file. It is
        // empty when neither file has entries.
        Bundle bundle;
        Bundle loadedBundle = loadBundle(context, bundleKey);
        if (loadedBundle.size() > 0) {
            bundle = loadedBundle;
            setBundle(context, bundleKey, bundle);
            clearPrefixedKeys(context, bundleKey + ".");
        } else {
            bundle = new Bundle();
            Map<String, ?> shared = sdkPreferences.getAll();
            for (String key : shared.keySet()) {
                if (key.startsWith(bundleKey + ".")) {
                    String newKey = key.substring(bundleKey.length() + 1);
                    // setBundle stores strings, so numbers and booleans come back as their
                    // String.valueOf text.
                    String value = String.valueOf(shared.get(key));
                    bundle.putString(newKey, value);
                }
            }
        }

        return bundle;
    }

    /**
     * Retrieve an integer value.
     */
    public int getInt(@NonNull final Context context, @NonNull final String key) {

        // Same lookup order as getBoolean; an absent key returns 0. A DataStore result of -1
        // counts as absent, so it falls through and the method returns 0.
        int result;
        if (defaultPreferences.contains(key)) {
            result = defaultPreferences.getInt(key, 0);
            putInt(context, key, result);
            removeFromDefaultPreferences(context, key);
        } else if (sdkPreferences.contains(key)) {
            result = sdkPreferences.getInt(key, 0);
        } else if (hasDataStore && ((result = dataStoreHelper.getInt(key)) != -1)) {
            putInt(context, key, result);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Retrieve a string.
     */
    public String getString(@NonNull final Context context, @NonNull final String key) {

        // Same lookup order as getBoolean; returns null when no source has the key. A null from
        // DataStoreHelper counts as absent.
        String result;
        if (defaultPreferences.contains(key)) {
            result = defaultPreferences.getString(key, null);
            putString(context, key, result);
            removeFromDefaultPreferences(context, key);
        } else if (sdkPreferences.contains(key)) {
            result = sdkPreferences.getString(key, null);
        } else if (hasDataStore && ((result = dataStoreHelper.getString(key)) != null)) {
            putString(context, key, result);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * putBoolean: Write a boolean.
     */
    public void putBoolean(
            @NonNull final Context context, @NonNull final String key, @NonNull final Boolean value) {

        // Getters check the default file first, so a leftover entry there would override and
        // overwrite this new value. Removing it first keeps the SDK value authoritative.
        removeFromDefaultPreferences(context, key);

        SharedPreferences.Editor editor = sdkPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * putInt: Write an integer.
     */
    public void putInt(
            @NonNull final Context context, @NonNull final String key, @NonNull final int value) {

        // Clears any default-file copy first so getInt does not return and migrate a stale value.
        removeFromDefaultPreferences(context, key);

        SharedPreferences.Editor editor = sdkPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * putString: Write a string.
     */
    public void putString(
            @NonNull final Context context, @NonNull final String key, @NonNull final String value) {

        // Clears any default-file copy first so getString does not return and migrate a stale
        // value.
        removeFromDefaultPreferences(context, key);

        SharedPreferences.Editor editor = sdkPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Remove a key.
     */
    public void remove(@NonNull final Context context, @NonNull final String key) {

        // Removes the key from both files, so no getter can find it afterwards except through
        // DataStoreHelper.
        removeFromDefaultPreferences(context, key);

        if (sdkPreferences.contains(key)) {
            SharedPreferences.Editor editor = sdkPreferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Remove bundle.
     */
    public void removeBundle(@NonNull final Context context, @NonNull final String bundleKey) {

        // Remove any keys with the bundle prefix from the default preferences
        clearPrefixedKeys(context, bundleKey + ".");

        // Remove any keys with the bundle prefix from the SDK preferences
        SharedPreferences.Editor editor = sdkPreferences.edit();
        // Matching uses "bundleKey." so only this bundle's flattened entries go.
        Map<String, ?> shared = sdkPreferences.getAll();
        for (String key : shared.keySet()) {
            if (key.startsWith(bundleKey + ".")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Remove old keys.
     */
    public void resetExtensions(@NonNull final Context context) {

        // Remove any keys with the 'extensions.' prefix
        SharedPreferences.Editor prefsEd = defaultPreferences.edit();
        // The literal "extensions." prefix is cleared from the default file, then from the SDK
        // file, in two separate applies.
        final Map<String, ?> shared = defaultPreferences.getAll();
        for (String key : shared.keySet()) {
            if (key.startsWith("extensions.")) {
                prefsEd.remove(key);
            }
        }
        prefsEd.apply();

        // Remove other possible keys with the 'extensions.' prefix
        SharedPreferences.Editor editor = sdkPreferences.edit();
        Map<String, ?> sdkShared = sdkPreferences.getAll();
        for (String key : sdkShared.keySet()) {
            if (key.startsWith("extensions.")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * setBundle: Write a bundle.
     */
    public void setBundle(
            @NonNull final Context context, @NonNull final String bundleKey, @NonNull final Bundle bundle) {

        // Remove any keys with the specified prefix
        clearPrefixedKeys(context, bundleKey + ".");

        // Old SDK entries under the prefix are removed in the same edit that writes the new ones,
        // so child keys missing from the new bundle disappear.
        SharedPreferences.Editor editor = sdkPreferences.edit();
        for (String key : sdkPreferences.getAll().keySet()) {
            if (key.startsWith(bundleKey + ".")) {
                editor.remove(key);
            }
        }
        // A null bundle just clears the prefix in both files.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Each entry is stored as a string: bundleKey "cfg" with "n" = 5 becomes "cfg.n" =
                // "5".
                editor.putString(bundleKey + "." + key, String.valueOf(bundle.get(key)));
            }
        }
        editor.apply();
    }

}
