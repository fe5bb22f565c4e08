package com.qualevik.fido.client.sdk.state;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.db.KeyRepository;
import com.qualevik.fido.client.sdk.discover.AuthenticatorRegistry2;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.fido.client.sdk.ui.UIHelper;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.crypto.SecureKeyStore;
import com.qualevik.sdk.crypto.SecureStorageFactory;

import java.util.HashSet;

public class KeyManager {

    /**
     * A fixed test input. It is signed only to check that the key works, and the signature is
     * thrown away.
     */
    private static final byte[] CHALLENGE = new byte[]{0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07};

    /**
     * Converts a key record to a key.
     * @param context the application context.
     * @param record the key record.
     * @return a key.
     */
    private Key toKey(Context context, KeyRecord record) {
        return new Key(record.getAaid(), record.getKeyId(), record.getAppId(),
                isLocallyVerifiable(context, record), record.getRegisteredAaid());
    }

    /**
     * Returns true if the key is locally verifiable, otherwise false.
     * @param context the application context.
     * @param record the key record.
     * @return true if the key is locally verifiable, otherwise false.
     */
    private boolean isLocallyVerifiable(Context context, KeyRecord record) {
        boolean isVerifiable = false;
        try {
            Authenticator authenticator = AuthenticatorRegistry2.getInstance().getAuthenticator(record.getAaid());
            Authenticator.Factor factor = UIHelper.getFactor(authenticator);
            if (factor == Authenticator.Factor.FINGERPRINT) {
                isVerifiable = true;
            } else {
                SecureKeyStore keyStore = getKeyStore(context, record.getKeyStoreName());
                if (canSign(keyStore, UafMessageUtils.uafDecodeKeyId(record.getKeyId()))) {
                    isVerifiable = true;
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        return isVerifiable;
    }

    /**
     * Returns true if the key store can be used to sign a fixed challenge, otherwise false.
     * @param keyStore the key store.
     * @param keyID the key ID.
     * @return true if the key store can be used to sign a fixed challenge, otherwise false.
     */
    private boolean canSign(SecureKeyStore keyStore, String keyID) {
        boolean success = false;
        try {
            byte[] signature = keyStore.sign(keyID, CHALLENGE);
            if (signature != null) {
                success = true;
            }
        } catch (Exception e) {
            // Ignore
        }
        return success;
    }

    /**
     * Returns a key store for a given key store name.
     * @param context the application context.
     * @param keyStoreName the key store name.
     * @return a key store.
     */
    private SecureKeyStore getKeyStore(Context context, String keyStoreName) {
        String storeName = keyStoreName;
        if (keyStoreName == null) {
            storeName = "Software";
        }
        Bundle props = new Bundle();
        props.putString("key.property.algorithm", "EC");
        props.putString("keyStoreOrder", storeName);
        props.putBoolean("useSpecifiedKeyStore", true);
        return SecureStorageFactory.getKeyStoreInstance(context, props);
    }

    /**
     * Returns true if a key can be removed for a given app ID and a AAID, otherwise false.
     * @param context the application context.
     * @param appId the App ID.
     * @param aaid the AAID.
     * @return true if the key can be removed, otherwise false.
     */
    public boolean canRemoveKeys(Context context, String appId, String aaid) {
        String actualAppId = appId;
        if (appId == null || appId.isEmpty()) {
            actualAppId = UafMessageUtils.getFacetId(context);
        }
        KeyRepository keyProvider = FidoSdkImpl.getInstance().getKeyRepository();
        KeyRecord[] keys = keyProvider.findByAaidAndAppId(aaid, actualAppId);
        if (keys.length == 0) {
            return true;
        } else {
            for (KeyRecord key : keys) {
                if (isLocallyVerifiable(context, key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets all the keys for a given app ID and username.
     * @param context the application context.
     * @param appId the app ID.  To get keys for a facet specify 'null'.
     * @param username the user's username.
     * @return an extended keys object containing keys that match the parameters specified.
     */
    public Keys getKeys(Context context, String appId, String username) {
        String actualAppId = appId;
        if (appId == null || appId.isEmpty()) {
            actualAppId = UafMessageUtils.getFacetId(context);
        }
        Keys list = new Keys();
        KeyRepository keyProvider = FidoSdkImpl.getInstance().getKeyRepository();
        if (keyProvider != null) {
            KeyRecord[] keys = keyProvider.findByAppAndUser(actualAppId, username);
            for (KeyRecord key : keys) {
                list.add(toKey(context, key));
            }
        }
        return list;
    }

    /**
     * Gets all the keys for a specific facet.
     * @param context the application context.
     * @param facetId the facet ID.
     * @return an extended keys object containing keys associated with a specific facet.
     */
    public Keys getKeysForFacet(Context context, String facetId) {
        // A null or empty facetId falls back to this app's facet ID.
        String actualFacetId = facetId;
        if (facetId == null || facetId.isEmpty()) {
            actualFacetId = UafMessageUtils.getFacetId(context);
        }

        KeyRepository keyProvider = FidoSdkImpl.getInstance().getKeyRepository();
        Keys list = new Keys();
        KeyRecord[] keys = keyProvider.findByAaid(actualFacetId);
        for (KeyRecord key : keys) {
            list.add(toKey(context, key));
        }
        return list;
    }

    /**
     * Gets all registered AAIDs
     * @return an array containing all the registered AAIDs
     */
    public String[] getRegisteredAaids() {
        KeyRepository keyProvider = FidoSdkImpl.getInstance().getKeyRepository();
        HashSet<String> list = new HashSet<String>();
        KeyRecord[] keys = keyProvider.getAllKeys();
        for (KeyRecord key : keys) {
            list.add(key.getRegisteredAaid());
        }
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Returns true if a key can be removed for a given app ID, otherwise false.
     * @param context the application context.
     * @param appId the App ID.  To get keys for a facet specify 'null'.
     * @return true if the key can be removed, otherwise false.
     */
    public boolean canRemoveFacetKeys(Context context, String appId) {
        String actualAppId = appId;
        if (appId == null || appId.isEmpty()) {
            actualAppId = UafMessageUtils.getFacetId(context);
        }
        KeyRepository keyProvider = FidoSdkImpl.getInstance().getKeyRepository();
        KeyRecord[] keys = keyProvider.findByAaid(actualAppId);
        if (keys.length == 0) {
            return true;
        } else {
            for (KeyRecord key : keys) {
                if (isLocallyVerifiable(context, key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
