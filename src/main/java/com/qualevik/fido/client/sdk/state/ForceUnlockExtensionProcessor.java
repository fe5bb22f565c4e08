/*
 * Force-unlock variant of the extension processor: for a forceUnlock entry whose AAID is in the
 * request's forceUnlockAaids and whose key made an assertion, it raises that key's unlock counter
 * by one.
 */
package com.qualevik.fido.client.sdk.state;

import com.qualevik.fido.client.sdk.authMan.AuthRequest2;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.db.KeyRepository;
import com.qualevik.sdk.crypto.log.LogUtils;

public class ForceUnlockExtensionProcessor extends AbstractExtensionProcessor {

    @Override
    protected String getExtensionId() {
        return "forceUnlock";
    }

    @Override
    protected void updateKey(KeyRecord key) {
        // Increment the local unlock counter
        key.setUnlockCounter(key.getUnlockCounter() + 1);
        KeyRepository keyRepository = FidoSdkImpl.getInstance().getKeyRepository();
        // Saving the changed record is what lets the status report read the new counter.
        keyRepository.addKey(key);
        LogUtils.INSTANCE.logDebug(null, "Unlock counter updated.");
    }

    @Override
    protected boolean isRequested(String aaid, AuthRequest2 request) {
        return request.forceUnlockAaids.contains(aaid);
    }
}
