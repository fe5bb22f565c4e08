/*
 * Builds a key store and a file storage that share the SDK's configured cipher algorithm, taking
 * both the Cryptography and the key from CipherFactory. Subclasses only choose the keystore type
 * string and whether they count as software.
 */
package com.qualevik.sdk.crypto.util;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.crypto.CryptoSdk;
import com.qualevik.sdk.crypto.SecureKeyStore;
import com.qualevik.sdk.crypto.SecureStorage;
import com.qualevik.sdk.crypto.keystore.AndroidSecureKeyStore;
import com.qualevik.sdk.crypto.storage.FileSecureStorage;

import java.security.NoSuchAlgorithmException;

public abstract class AbstractSecureProvider implements SecureProvider {


    @Override
    public SecureKeyStore createKeyStore(Context context, Bundle options) throws NoSuchAlgorithmException {
        // A Bundle supplied by the caller is changed in place. The subclass's keystore type is
        // added only when no type is already set.
        if (options == null) {
            options = new Bundle();
        }
        if (options.getString("keystore.property.type") == null) {
            options.putString("keystore.property.type", getKeystoreType());
        }
        String cipherAlgorithm = CryptoSdk.getInstance().getCipherAlgorithm();
        SecureKeyStore keyStore = new AndroidSecureKeyStore(
                context, CipherFactory.getCryptography(cipherAlgorithm), CipherFactory.getCipherKey(context, cipherAlgorithm), options);
        return keyStore;
    }

    @Override
    public SecureStorage createStorage(Context context, Bundle options) {
        String cipherAlgorithm = CryptoSdk.getInstance().getCipherAlgorithm();
        return new FileSecureStorage(context, CipherFactory.getCryptography(cipherAlgorithm), CipherFactory.getCipherKey(context, cipherAlgorithm));
    }

    protected abstract String getKeystoreType();
}
