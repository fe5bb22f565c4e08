package com.qualevik.sdk.crypto.util;

import android.os.Build;

/** Stand-in for the authenticator SDK's AndroidVersion (its core is not in the tree): only the members the SDK's present files call. */
public class AndroidVersion {
    public static boolean isKeyStoreSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isKeyAttestationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
