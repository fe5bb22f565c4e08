/*
 * Returns a new Decryptor for the cipher configured in CryptoSdk. It throws RuntimeException if
 * CryptoSdk is not initialized, and for any name other than "AES", which maps to
 * KeyStoreDecryptor.
 */
package com.qualevik.sdk.crypto;

import android.content.Context;

import com.qualevik.sdk.crypto.decrypt.KeyStoreDecryptor;

public class DecryptorFactory {

    public static Decryptor getDecryptor(final Context context) {
        if (!CryptoSdk.getInstance().isInitialized()) {
            throw new RuntimeException("The crypto SDK has not been initialized.");
        }
        Decryptor instance;
        switch (CryptoSdk.getInstance().getCipherAlgorithm()) {
            case "AES":
                instance = new KeyStoreDecryptor(context);
                break;
            default:
                throw new RuntimeException(
                        "Unrecognized cipher algorithm: " + CryptoSdk.getInstance().getCipherAlgorithm());
        }
        return instance;
    }

}
