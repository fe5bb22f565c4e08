/*
 * Reenrol variant of the extension processor: for AAIDs in the request's reenrolAaids it raises
 * the reenrol counter of the key that made an assertion.
 */
package com.qualevik.fido.client.sdk.state;

import com.qualevik.fido.client.sdk.authMan.AuthRequest2;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.db.KeyRepository;
import com.qualevik.sdk.crypto.log.LogUtils;

public class ReenrolExtensionProcessor extends AbstractExtensionProcessor {

    @Override
    protected String getExtensionId() {
        return "reenrol";
    }

    @Override
    protected void updateKey(KeyRecord key) {
        // Increment the local reenrol counter
        key.setReenrolCounter(key.getReenrolCounter() + 1);
        KeyRepository keyRepository = FidoSdkImpl.getInstance().getKeyRepository();
        keyRepository.addKey(key);
        LogUtils.INSTANCE.logVerbose(null, "Reenrol counter updated.");
    }

    @Override
    protected boolean isRequested(String aaid, AuthRequest2 request) {
        // ReenrolRequestHandler adds an AAID to this list only after the authenticator state
        // accepts the reenrol data.
        return request.reenrolAaids.contains(aaid);
    }
}
