/*
 * Maps a cipher algorithm name to a Cryptography and a SecretKey. Only "AES" is recognised; a null
 * name falls back to CryptoSdk.DEFAULT_CIPHER_ALGORITHM, and any other name throws
 * RuntimeException. Keys are cached per algorithm name when the SDK enables caching.
 */
package com.qualevik.sdk.crypto.util;

import android.content.Context;

import com.qualevik.sdk.crypto.CryptoSdk;
import com.qualevik.sdk.crypto.Cryptography;
import com.qualevik.sdk.crypto.cryptograpy.AesCryptography;
import com.qualevik.sdk.crypto.cryptograpy.SecretKeyManager;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

public abstract class CipherFactory {

    /**
     * Static and shared by every caller in the process; it is filled only while isCipherKeyCached
     * is true.
     */
    private static Map cipherKeyCache = new HashMap();

    public static SecretKey getCipherKey(Context context, String algorithm) {

        SecretKey cipherKey = null;

        if (CryptoSdk.getInstance().isCipherKeyCached()) {
            // The lookup uses the name as passed, before a null name is replaced by the default.
            cipherKey = (SecretKey)cipherKeyCache.get(algorithm);
        }

        if (cipherKey == null) {
            if (algorithm == null) {
                algorithm = CryptoSdk.DEFAULT_CIPHER_ALGORITHM;
            }
            switch(algorithm) {
                case "AES":
                    cipherKey = new SecretKeyManager().getOrCreateKey(context);
                    if (CryptoSdk.getInstance().isCipherKeyCached()) {
                        cipherKeyCache.put(algorithm, cipherKey);
                    }
                    break;
                default:
                    throw new RuntimeException("Unrecognized cipher algorithm: " + algorithm);
            }
        }

        return cipherKey;
    }

    public static Cryptography getCryptography(String algorithm) {
        Cryptography cryptography = null;
        if (algorithm == null) {
            algorithm = CryptoSdk.DEFAULT_CIPHER_ALGORITHM;
        }
        switch(algorithm) {
            case "AES":
                // Creates a new instance on each call, with the same SHA-256 digest that
                // DefaultReencryptor sets on its encryptor.
                AesCryptography aesCryptography = new AesCryptography();
                aesCryptography.setDigestAlgorithm("SHA-256");
                cryptography = aesCryptography;
                break;
            default:
                throw new RuntimeException("Unrecognized cipher algorithm: " + algorithm);
        }
        return cryptography;
    }
}
