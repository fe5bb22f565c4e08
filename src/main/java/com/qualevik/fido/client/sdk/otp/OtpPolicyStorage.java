/*
 * Keeps the OOTP policy JSON encrypted in SDK preferences under the "ootpPolicy" key. storePolicy
 * encrypts the JSON bytes with the SecureStorage instance and saves them as Base64, and loadPolicy
 * reverses both steps. loadPolicy returns null when nothing is stored, which the generation task
 * reports as no suitable authenticator. Decoding and decryption failures propagate to the caller.
 */
package com.qualevik.fido.client.sdk.otp;

import android.content.Context;
import android.util.Base64;

import com.qualevik.fido.client.sdk.util.SDKPreferences;
import com.qualevik.sdk.crypto.SecureStorage;
import com.qualevik.sdk.crypto.SecureStorageFactory;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

public class OtpPolicyStorage {
    public static void storePolicy(Context context, String json) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        if (json != null) {
            byte[] encrypted = SecureStorageFactory.getStorageInstance(context).encrypt(json.getBytes());
            SDKPreferences.instance().putString(context, "ootpPolicy", Base64.encodeToString(encrypted, Base64.DEFAULT));
        }
    }

    public static void clearPolicy(Context context) {
        SDKPreferences.instance().remove(context, "ootpPolicy");
    }

    public static String loadPolicy(Context context) throws Exception {
        String encrypted = SDKPreferences.instance().getString(context, "ootpPolicy");
        if (encrypted != null) {
            SecureStorage storage = SecureStorageFactory.getStorageInstance(context);
            byte[] decoded = Base64.decode(encrypted, Base64.DEFAULT);
            byte[] decrypted = storage.decrypt(decoded);
            // Bytes become a String with the platform default charset, matching the getBytes call
            // in storePolicy.
            return new String(decrypted);
        }
        return null;
    }
}
