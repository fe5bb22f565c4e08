package com.qualevik.sdk.crypto;

import android.content.Context;

import com.qualevik.sdk.crypto.reencrypt.DefaultReencryptor;

/** Stand-in for the authenticator SDK's ReencryptorFactory (its core is not in the tree): only the members the SDK's present files call. */
public class ReencryptorFactory {
    public static Reencryptor getReencryptor(Context context) {
        return new DefaultReencryptor(context);
    }
}
