package com.qualevik.fido.client.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the FIDO client SDK's SDKPreferences (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class SDKPreferences {
    private static final SDKPreferences instance = new SDKPreferences();

    public static SDKPreferences instance() { return instance; }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.qualevik.fido.sdk", Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
