package com.qualevik.sdk.crypto.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the authenticator SDK's PreferenceStore (its core is not in the tree): only the members the SDK's present files call. */
public class PreferenceStore {
    private static PreferenceStore instance;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("com.qualevik.sdk.crypto", Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        instance = new PreferenceStore(context.getApplicationContext());
    }

    public static PreferenceStore getInstance() { return instance; }

    public String getString(String key, String defaultValue) { return preferences.getString(key, defaultValue); }

    public void remove(String key) { preferences.edit().remove(key).apply(); }
}
