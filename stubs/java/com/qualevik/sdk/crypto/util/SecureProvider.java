package com.qualevik.sdk.crypto.util;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.crypto.SecureKeyStore;
import com.qualevik.sdk.crypto.SecureStorage;

import java.security.NoSuchAlgorithmException;

/** Stand-in for the authenticator SDK's SecureProvider (its core is not in the tree): only the members the SDK's present files call. */
public interface SecureProvider {
    SecureKeyStore createKeyStore(Context context, Bundle options) throws NoSuchAlgorithmException;

    SecureStorage createStorage(Context context, Bundle options);

    boolean isSoftware();
}
