/*
 * Applies server reenrol extensions to an authentication request. createBundle finds every
 * extension store entry named com.qualevik.<aaid>.<keyId>.reenrol, checks that it splits into five
 * parts, and passes the AAID, key ID and the entry's string value to registerReenrol. That method
 * requires an embedded authenticator, under the standard chooser an accepted AAID, and an existing
 * key, then hands the data to the authenticator state. Only an accepted reenrol adds the AAID to
 * request.reenrolAaids, which ReenrolExtensionProcessor checks before raising the key's reenrol
 * counter.
 */
package com.qualevik.fido.client.sdk.state;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.fido.client.sdk.authMan.AuthRequest;
import com.qualevik.fido.client.sdk.authMan.AuthRequest2;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorCategory;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorData;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.discover.AuthenticatorRegistry2;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.exts.ExtensionProvider;
import com.qualevik.fido.client.sdk.exts.ExtensionStore;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.List;
import java.util.Set;

/**
 * Server generated reenrol extension.
 * <p/>
 * For each reenrol extension entry passed in via the UAF request, this handler reenrols the
 * corresponding embedded authenticator and records its AAID on the request.
 */
public class ReenrolRequestHandler implements ExtensionProvider {

    /**
     * Taken once in the constructor; every createBundle call searches this same store.
     */
    ExtensionStore extensions;

    public ReenrolRequestHandler() {
        extensions = ExtensionManager2.getExtensionStore();
    }

    @Override
    public Bundle createBundle(Context context, AuthRequest request) {
        // Matches IDs such as com.qualevik.A1.K1.reenrol. The stored value is the reenrol data passed
        // to the authenticator state.
        String searchPattern = "^" + "com.qualevik".replace(
                ".", "\\.") + "\\..*\\..*\\." + "reenrol";
        BaseBundle found = extensions.findMatching(searchPattern);
        Set<String> keys = found.keySet();
        for (String key : keys) {
            String[] keyParts = key.split("\\.");
            // Five parts means com, qualevik, AAID, key ID and reenrol; any other count aborts
            // with a protocol error, even after earlier entries in the loop were already applied.
            if (keyParts.length != 5) {
                String errorMsg = "Invalid reenrol extension ID: " + key;
                LogUtils.INSTANCE.logError(context, errorMsg);
                throw new UafProcessingException(ErrorFactory.createError(
                        context, ErrorFactory.PROTOCOL_ERROR_CODE));
            }
            String reenrolData = found.getString(key);
            // The cast throws ClassCastException if the request is not an AuthRequest2.
            registerReenrol(context, keyParts[2], keyParts[3], reenrolData, (AuthRequest2) request);
        }
        return null;
    }

    private void registerReenrol(Context context, String aaid, String keyId, String reenrolData,
                                 AuthRequest2 request) {
        // A null type means the registry does not know this AAID.
        AuthenticatorCategory.AuthenticatorType type = AuthenticatorRegistry2.getInstance().getType2(aaid);
        if (type == null) {
            String errorMsg = "Authenticator corresponding to server reenrol extension not found." +
                    " AAID: " + aaid + ". Key ID: " + keyId;
            LogUtils.INSTANCE.logError(context, errorMsg);
            throw new UafProcessingException(ErrorFactory.createError(context,
                    ErrorFactory.UNEXPECTED_ERROR_CODE));
        } else if (type != AuthenticatorCategory.AuthenticatorType.Embedded) {
            String errorMsg = "Authenticator corresponding to server reenrol extension must be a " +
                    "non-ADoS embedded authenticator. AAID: " + aaid + ". Key ID: " + keyId;
            LogUtils.INSTANCE.logError(context, errorMsg);
            throw new UafProcessingException(ErrorFactory.createError(context,
                    ErrorFactory.UNEXPECTED_ERROR_CODE));
        }
        // Check the AAID corresponds to a suitable authenticator
        if (FidoSdkImpl.getInstance().getAuthenticatorChoiceUI() ==
                IFidoSdk.AuthenticatorChoiceUI.Standard) {
            // Reached only under the standard chooser UI: the AAID must appear in one of the
            // request's accepted AAID entries, and a null list or no match makes the entry a
            // silent no-op. Under any other chooser this check is skipped.
            boolean match = false;
            List<AcceptedAaidEntry> acceptedAaids = request.acceptedAaids;
            if (acceptedAaids != null) {
                for (AcceptedAaidEntry entry : acceptedAaids) {
                    for (String acceptedAaid : entry.getAaids()) {
                        if (acceptedAaid.equals(aaid)) {
                            match = true;
                        }
                    }
                }
            }
            if (!match) {
                return;
            }
        }
        KeyRecord key;
        try {
            // Repository failures are rethrown unchecked, not turned into a UAF error code.
            key = FidoSdkImpl.getInstance().getKeyRepository().findKey(aaid, keyId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (key == null) {
            String errorMsg = "Key corresponding to server reenrol extension not found." +
                    " AAID: " + aaid + ". Key ID: " + keyId;
            LogUtils.INSTANCE.logError(context, errorMsg);
            throw new UafProcessingException(ErrorFactory.createError(context,
                    ErrorFactory.UNEXPECTED_ERROR_CODE));
        }
        AuthenticatorData authData = (AuthenticatorData) AuthenticatorRegistry2.getInstance()
                .getAuthenticatorInfo(aaid);
        boolean added;
        try {
            // A false result is treated as a duplicate request; any exception becomes an
            // unexpected-error UAF failure.
            added = authData.getState().reenroll(reenrolData);
        } catch (Exception e) {
            LogUtils.INSTANCE.logError(context, "Failed to reenrol authenticator with AAID: " + aaid + ".");
            LogUtils.INSTANCE.logError(context, LogUtils.INSTANCE.getStackTrace(e));
            throw new UafProcessingException(ErrorFactory.createError(context,
                    ErrorFactory.UNEXPECTED_ERROR_CODE));
        }
        if (!added) {
            LogUtils.INSTANCE.logDebug(context, "Duplicate reenrol request made for : " + aaid +
                    ". Reenrol request ignored.");
            return;
        }
        // Recorded last, so ReenrolExtensionProcessor acts only on AAIDs whose reenrol passed
        // every check above.
        request.reenrolAaids.add(aaid);
    }
}
