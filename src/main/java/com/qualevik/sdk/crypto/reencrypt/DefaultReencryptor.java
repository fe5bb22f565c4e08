/*
 * Moves data from a fallback key to the current key. isReencryptRequired looks up the fallback key
 * and keeps it in oldKey. reencrypt decrypts with that key and encrypts again with the key from
 * getOrCreateKey. finalizeReencrypt clears the key through the manager and marks the work done.
 */
package com.qualevik.sdk.crypto.reencrypt;

import android.content.Context;

import com.qualevik.sdk.crypto.Reencryptor;
import com.qualevik.sdk.crypto.cryptograpy.AesCryptography;
import com.qualevik.sdk.crypto.cryptograpy.SecretKeyManager;

import javax.crypto.SecretKey;

public class DefaultReencryptor implements Reencryptor {

    private AesCryptography decryptor;

    private AesCryptography encryptor;

    private SecretKeyManager keyManager;

    private SecretKey oldKey;

    private SecretKey newKey;

    private Context context;

    private boolean finalized;

    public DefaultReencryptor(Context context) {
        this.context = context;
        keyManager = new SecretKeyManager();
        decryptor = new AesCryptography();
        encryptor = new AesCryptography();
        // Only the encrypting side is set to SHA-256; the decryptor keeps whatever digest
        // AesCryptography uses by default.
        encryptor.setDigestAlgorithm("SHA-256");
    }

    @Override
    public void finalizeReencrypt() {
        keyManager.clearKey(context);
        finalized = true;
    }

    @Override
    public boolean isReencryptRequired() {
        // Once finalized, no fallback-key lookup is made, even if a fallback key could still be
        // read.
        if (finalized) {
            return false;
        }
        try {
            oldKey = keyManager.getFallbackKey(context);
            if (oldKey != null) {
                return true;
            }
        } catch (Exception e) {
            // Ignore
        }
        return false;
    }

    @Override
    public byte[] reencrypt(byte[] data) throws Exception {
        // Loads oldKey here if the caller never called isReencryptRequired, and returns null when
        // no fallback key is found.
        if (oldKey == null && !isReencryptRequired()) {
            return null;
        }
        if (newKey == null) {
            newKey = keyManager.getOrCreateKey(context);
        }
        byte[] plainText = decryptor.decrypt(data, oldKey);
        return encryptor.encrypt(plainText, newKey);
    }
}
