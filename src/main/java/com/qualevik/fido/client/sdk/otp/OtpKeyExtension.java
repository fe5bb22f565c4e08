package com.qualevik.fido.client.sdk.otp;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.exts.ExtensionProvider;
import com.qualevik.fido.client.sdk.exts.ExtensionStore;
import com.qualevik.fido.client.sdk.uaf.client.UafClient;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * Supplies the public key used for confirmation OTP encryption when OTP is enabled.
 */
public class OtpKeyExtension implements ExtensionProvider {

    ExtensionStore settings = ExtensionManager2.getExtensionStore();

    /**
     * Returns a bundle with the Base64 public key only when the "com.qualevik.sdk.otpEnabled" setting
     * parses as true. Any other value, including a missing one, gives null.
     */
    @Override
    public Bundle createBundle(Context context, AuthRequest authRequest) {
        boolean enabled = Boolean.parseBoolean(settings.getString("com.qualevik.sdk.otpEnabled", "false"));
        if (enabled) {
            Bundle bundle = new Bundle();
            try {
                String encryptionKey = getEncryptionKey();
                bundle.putString("com.qualevik.sdk.otpEncryptionKey", encryptionKey);
                return bundle;
            } catch (Exception e) {
                // Any failure to get the key surfaces as an unchecked exception, so the caller
                // never receives a bundle without the key.
                throw new RuntimeException("Failed to generate confirmation OTP encryption key", e);
            }
        }
        return null;
    }

    private String getEncryptionKey() throws NoSuchAlgorithmException {
        /**
         * Get key from store or generate new key if not there
         */
        KeyPair keyPair = UafClient.getInstance().getOtpKeyPair();
        // The pair is generated once and kept on the UafClient, so later calls return the same
        // public key.
        if (keyPair == null) {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
            keyGen.initialize(2048);
            keyPair = keyGen.generateKeyPair();
            UafClient.getInstance().setOtpKeyPair(keyPair);
        }

        byte[] encoded = keyPair.getPublic().getEncoded();
        // URL-safe alphabet with no line breaks, so the encoded key stays a single token.
        String base64Str = Base64.encodeToString(encoded, Base64.URL_SAFE | Base64.NO_WRAP);
        return base64Str;
    }

}
