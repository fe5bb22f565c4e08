/*
 * Builds a Bundle with the lock state and counters of each embedded authenticator that holds a key
 * for the request's AAID and app ID. process looks up the key records, keeps one per AAID, walks
 * the registry's embedded entries, maps each matching authenticator's lock state to AVAIL,
 * TEMP_BLOCK or PERM_BLOCK and writes string entries through putStatusEntries. The step returns
 * null when the authenticatorStatus setting in the extension store is not true.
 */
package com.qualevik.fido.client.sdk.state;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AuthRequest2;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorCategory;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorData;
import com.qualevik.fido.client.sdk.authMan.OperationHolder;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.discover.AuthenticatorRegistry2;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthenticatorStatusProcessor implements StateProcessor {

    /**
     * The constant names are written as the state values in the bundle.
     */
    private enum AuthenticatorLockState {
        AVAIL,
        TEMP_BLOCK,
        PERM_BLOCK
    }

    @Override
    public Bundle process(Context context, AuthRequest2 request) {
        if (isEnabled()) {
            Bundle status = new Bundle();
            // Note - if there are multiple keys per AAID, just return one of them
            Map<String, KeyRecord> aaidsToKeyIds = mapKeysByAaid(request);
            OperationHolder[] authenticators = AuthenticatorRegistry2.getInstance()
                    .getEntriesByType(AuthenticatorCategory.AuthenticatorType.Embedded);
            // With no embedded authenticators the bundle is returned empty rather than null.
            if (authenticators != null) {
                for (OperationHolder holder : authenticators) {
                    AuthenticatorData authenticatorData = (AuthenticatorData) holder.getPayload();
                    // Authenticators without a key for this request are left out of the bundle.
                    if (aaidsToKeyIds.containsKey(authenticatorData.getAuthenticator().getAaid())) {
                        AuthenticatorLockState lockState;
                        switch (authenticatorData.getState().getLockState()) {
                            case UNLOCKED:
                                lockState = AuthenticatorLockState.AVAIL;
                                break;
                            case TEMPORARY:
                                lockState = AuthenticatorLockState.TEMP_BLOCK;
                                break;
                            case PERMANENT:
                                lockState = AuthenticatorLockState.PERM_BLOCK;
                                break;
                            // Any other lock state aborts the whole process with a
                            // RuntimeException instead of skipping that authenticator.
                            default:
                                String errorMsg = "Unknown authenticator lock state: " +
                                        authenticatorData.getState().getLockState();
                                LogUtils.INSTANCE.logError(context, errorMsg);
                                throw new RuntimeException(errorMsg);
                        }
                        putStatusEntries(lockState, authenticatorData, aaidsToKeyIds.get(
                                authenticatorData.getAuthenticator().getAaid()), status);
                    }
                }
            }
            return status;
        }
        return null;
    }

    private Map<String, KeyRecord> mapKeysByAaid(AuthRequest2 request) {
        KeyRecord[] keyRecords = FidoSdkImpl.getInstance().getKeyRepository().findByAaidAndAppId(
                request.aaid, request.appId);
        Map<String, KeyRecord> aaidsToKeyIds = new HashMap<String, KeyRecord>();
        // Only a change of AAID from the previous record adds a map entry. For A1/K1, A1/K2, A2/K3
        // the map holds A1 to K1 and A2 to K3; for records ordered A1, A2, A1 the third replaces
        // the first, because put overwrites.
        String aaidLastTime = null;
        // Filter the key records by AAID - return one key per AAID
        for (KeyRecord keyRecord : keyRecords) {
            if (!keyRecord.getAaid().equals(aaidLastTime)) {
                aaidLastTime = keyRecord.getAaid();
                aaidsToKeyIds.put(aaidLastTime, keyRecord);
            }
        }
        return aaidsToKeyIds;
    }

    protected boolean isEnabled() {
        // Defaults to true when the setting is absent; any stored value other than true, ignoring
        // case, turns the status report off.
        return Boolean.parseBoolean(ExtensionManager2.getExtensionStore().getString(
                "com.qualevik.sdk.authenticatorStatus.enabled", "true"));
    }

    /**
     * Keys take the form com.qualevik.status.<aaid>.<keyId>.<field>, for example
     * com.qualevik.status.A1.K1.state = "AVAIL". All values are strings.
     */
    protected void putStatusEntries(AuthenticatorLockState lockState, AuthenticatorData authData,
            KeyRecord keyRecord, Bundle status) {
        String baseKey = "com.qualevik.status." +
                authData.getAuthenticator().getAaid() + "." +
                keyRecord.getKeyId() + ".";
        status.putString(baseKey + "state", lockState.toString());
        // lockedUntil is written only for a temporary block, so readers must treat it as optional.
        if (lockState == AuthenticatorLockState.TEMP_BLOCK) {
            status.putString(baseKey + "lockedUntil", new Long(authData.getState().isLockedUntil()).toString());
        }
        // Counters come from the local key record, as raised by the force-unlock and reenrol
        // processors.
        status.putString(baseKey + "unlockCounter", new Integer(keyRecord.getUnlockCounter()).toString());
        status.putString(baseKey + "reenrolCounter", new Integer(keyRecord.getReenrolCounter()).toString());
    }
}
