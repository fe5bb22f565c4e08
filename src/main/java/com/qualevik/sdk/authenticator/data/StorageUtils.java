package com.qualevik.sdk.authenticator.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.sdk.authenticator.data.impl.CachedStorage;
import com.qualevik.sdk.authenticator.util.SharedPreference;
import com.qualevik.sdk.crypto.SecureStorage;
import com.qualevik.sdk.crypto.SecureStorageFactory;

import java.io.ByteArrayOutputStream;
import java.util.Set;

public class StorageUtils {

    private static Storage defaultStorage;

    /**
     * Builds a new Storage for the given key store order, falling back to "Software" when the
     * order is null. The useSpecifiedKeyStore flag is put only when true, so false leaves it
     * absent from the bundle.
     */
    private static Storage createStorage(Context context, String keyStoreOrder, boolean specifiedKeyStore) {

        String keyStoreOrder2 = keyStoreOrder;

        if (keyStoreOrder2 == null) {
            keyStoreOrder2 = "Software";
        }

        Bundle tmpBundle = new Bundle();
        tmpBundle.putString("keyStoreOrder", keyStoreOrder2);

        if (specifiedKeyStore) {
            tmpBundle.putBoolean("useSpecifiedKeyStore", true);
        }

        return StorageUtils.getInstance(context, tmpBundle);
    }

    public static void clearKeysFromBundle(Context context, String key, String[] subKeys) {
        SharedPreference.instance().clearKeysFromBundle(context, key, subKeys);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static Bundle getBundle(Context context, String key) {
        return SharedPreference.instance().getBundle(context, key);
    }

    /**
     * Get the default storage being used by this application. It is created on first access and then
     * reused. It is created with the "Software" key store order and the specified key store is enforced.
     *
     * This default storage is used to store values that apply to the application, e.g. the type of
     * secure storage used during enrolment for a user.
     *
     * @param context Application or Activity context.
     * @return The default storage being used by the application.
     */
    public static Storage getDefaultStorage (Context context) {
        // Created once from the first caller's context and reused by all later calls, whatever
        // context they pass.
        if (defaultStorage == null) {
            defaultStorage = StorageUtils.createStorage(context, null, true);
        }
        return defaultStorage;
    }

    /**
     * Uses the storage type recorded for the user as the key store order. When no type is
     * recorded, createStorage falls back to "Software".
     */
    public static Storage getEnrolmentStorage(Context context, String userID) {

        return StorageUtils.createStorage(context,
                getEnrolmentStorageType(context, userID),
                true);
    }

    public static String getEnrolmentStorageType(Context context, String userID) {
        String key = userID + "-a006";
        return StorageUtils.getDefaultStorage(context).read(key);
    }

    /**
     * Static factory method to get a storage instance. A new instance is created on each call.
     *
     * The SecureStorageFactory is used to determine the correct storage. The returned storage caches
     * values in memory only if the key pattern matches (.*-a00[1|6-a])
     *
     * This pattern will cache
     * - Lock settings (lock attempts, lock timestamp, lock params)
     * - Enrolment storage type
     *
     * @param context The context.
     * @param bundle passed to @link SecureStorageFactory.getStorageInstance
     * @return Storage instance for that specific secure storage type.
     */
    public static Storage getInstance(Context context, Bundle bundle) {
        SecureStorage secureStorage = SecureStorageFactory.getStorageInstance(context, bundle);
        return new CachedStorage(secureStorage);
    }

    public static void removeBundle(Context context, String key) {
        SharedPreference.instance().removeBundle(context, key);
    }

    /**
     * Flattens each entry to "key.entryKey" as a string, so value types are lost and a null value
     * is stored as "null". Stored keys absent from the bundle are left untouched, and a null
     * bundle writes nothing.
     */
    public static void setBundle(Context context, String key, Bundle bundle) {
        if (bundle != null) {
            Set<String> keys = bundle.keySet();

            for (String bkey : keys) {
                String tmpKey = key + "." + bkey;
                String tmpVal = String.valueOf(bundle.get(bkey));

                SharedPreference.instance().putString(context, tmpKey, tmpVal);
            }
        }
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores quality for this format.
     */
    public static byte[] toPNG(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        return baos.toByteArray();
    }

    /**
     * Records the type reported by the storage the factory returned, not the requested order,
     * since the specified key store is not enforced here.
     */
    public static void updateEnrolmentStorage(Context context, String userID, String keyStoreOrder) {
        Storage secureStorage = StorageUtils.createStorage(context, keyStoreOrder, false);
        String secureStorageType = secureStorage.getType();
        String key = userID + "-a006";
        StorageUtils.getDefaultStorage(context).write(key, secureStorageType);
    }
}
