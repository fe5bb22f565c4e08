/*
 * Post-processes server extensions against the assertions in an authentication request. process
 * finds every extension store entry named com.qualevik.<aaid>.<keyId>.<id>, where the id comes
 * from the subclass, and passes the AAID and key ID to processExtension. That method acts only
 * when the subclass's isRequested accepts the AAID and one of the request's assertions carries
 * that exact AAID and key ID; it then loads the stored key record and hands it to updateKey.
 * Subclasses supply the id, the request check and the key update.
 */
package com.qualevik.fido.client.sdk.state;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.auth.AssertionResponse;
import com.qualevik.fido.client.sdk.authMan.AssertionGroup;
import com.qualevik.fido.client.sdk.authMan.AuthRequest2;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.db.KeyRecord;
import com.qualevik.fido.client.sdk.db.KeyRepository;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.exts.ExtensionStore;
import com.qualevik.fido.client.sdk.tlv.TlvDocument;
import com.qualevik.fido.client.sdk.tlv.TlvElement;
import com.qualevik.fido.client.sdk.tlv.TlvParser;
import com.qualevik.fido.client.sdk.tlv.TlvReader;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.io.IOException;
import java.util.List;

public abstract class AbstractExtensionProcessor implements StateProcessor {

    /**
     * Fetched once when the processor is built and reused by every process call.
     */
    private ExtensionStore extensions = ExtensionManager2.getExtensionStore();

    @Override
    public Bundle process(Context context, AuthRequest2 request) {
        // For the id "reenrol" the pattern is ^com\.qualevik\..*\..*\.reenrol.
        String searchPattern = "^" + "com.qualevik".replace(
                ".", "\\.") + "\\..*\\..*\\." + getExtensionId();
        // The pattern's .* parts also match dots, so entries with extra segments reach the split
        // and are rejected there.
        for (String key : extensions.findMatching(searchPattern).keySet()) {
            String[] keyParts = key.split("\\.");
            // Exactly five parts are required. For example, com.qualevik.A1.K1.reenrol gives AAID "A1"
            // and key ID "K1", so neither may contain a dot. Any other count is rejected as a
            // protocol error.
            if (keyParts.length != 5) {
                String errorMsg = "Invalid " + getExtensionId() + " extension ID: " + key;
                LogUtils.INSTANCE.logError(context, errorMsg);
                throw new UafProcessingException(ErrorFactory.createError(
                        context, ErrorFactory.PROTOCOL_ERROR_CODE));
            }
            // Parts 0 and 1 are com and qualevik and part 4 is the extension id, so only the
            // middle two are passed on.
            processExtension(context, keyParts[2], keyParts[3], request);
        }
        // Always null: the effect is the key record saved by updateKey.
        return null;
    }

    protected void processExtension(Context context, String aaid, String keyId, AuthRequest2 request) {
        LogUtils.INSTANCE.logDebug(null, "Post process " + getExtensionId() + " request. AAID: " + aaid +
                ", Key ID: " + keyId);
        // If the AAID was not marked for this extension on the request, the entry is skipped
        // without error.
        if (isRequested(aaid, request)) {
            TlvParser parser = new TlvParser();
            boolean validAuth = false;
            for (AssertionGroup<AssertionResponse> assertionGroup : request.assertionGroups) {
                List<AssertionResponse> assertions = assertionGroup.getResponses();
                for (AssertionResponse response : assertions) {
                    // Each assertion payload is base64url-decoded and parsed as TLV to read the
                    // AAID and key ID it carries.
                    TlvReader reader = new TlvReader(UafMessageUtils.decodeBase64URL(response.payload.assertion));
                    TlvDocument doc;
                    try {
                        doc = parser.parse(reader, false);
                    } catch (IOException e) {
                        throw new RuntimeException("Unexpected error parsing assertion.", e);
                    }
                    String assertedAaid = new String(
                            ((TlvElement) doc.getElements().get(TlvTag.TAG_AAID.code)).value);
                    // The raw key ID bytes are encoded so they compare with the key ID string
                    // taken from the extension name.
                    String assertedKeyId = UafMessageUtils.uafEncodeKeyId(
                            ((TlvElement) doc.getElements().get(TlvTag.TAG_KEYID.code)).value);
                    if (assertedAaid.equals(aaid) && assertedKeyId.equals(keyId)) {
                        validAuth = true;
                        break;
                    }
                }
                // Leaves the group loop too once the inner loop found a match, so the first
                // matching assertion wins.
                if (validAuth) {
                    break;
                }
            }
            // When no assertion matches, the key is left unchanged and nothing is reported.
            if (validAuth) {
                KeyRepository keyRepository = FidoSdkImpl.getInstance().getKeyRepository();
                KeyRecord key = keyRepository.findKey(aaid, keyId);
                // A matched key missing from the repository is an unexpected error, not a skip.
                if (key == null) {
                    String errorMsg = "Key corresponding to server " + getExtensionId() + " extension not found." +
                            " AAID: " + aaid + ". Key ID: " + keyId;
                    LogUtils.INSTANCE.logError(context, errorMsg);
                    throw new UafProcessingException(ErrorFactory.createError(context,
                            ErrorFactory.UNEXPECTED_ERROR_CODE));
                }
                updateKey(key);
            }
        }
    }

    protected abstract String getExtensionId();

    protected abstract boolean isRequested(String aaid, AuthRequest2 request);

    protected abstract void updateKey(KeyRecord keyRecord);
}
