/*
 * Handles a successful authentication response. It first saves the response header's extensions
 * into the extension store. Next it parses each assertion's TLV body and maps its AAID to a state
 * map. It then copies the matching state onto each authenticated item and binds that item's AAID
 * to its key ID. Finally it passes the whole map to the AccountKeyManager.
 */
package com.qualevik.fido.client.sdk.auth;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorBase;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.model.AuthenticationResponse;
import com.qualevik.fido.client.sdk.model.AuthenticatorSignAssertion;
import com.qualevik.fido.client.sdk.tlv.TlvDocument;
import com.qualevik.fido.client.sdk.tlv.TlvElement;
import com.qualevik.fido.client.sdk.tlv.TlvParser;
import com.qualevik.fido.client.sdk.tlv.TlvReader;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AssertionResultHandler implements AuthSigner<AuthenticatorBase> {

    /**
     * Records which key ID was used for each AAID.
     */
    private com.qualevik.fido.client.sdk.authMan.AuthenticatorBinder assertionStore = new com.qualevik.fido.client.sdk.authMan.DefaultAuthenticatorBinder();
    private AuthenticationResponse authenticationResponse;
    private AccountKeyManager responseCallback;

    AssertionResultHandler(AuthenticationResponse authenticationResponse, AccountKeyManager responseCallback) {
        this.authenticationResponse = authenticationResponse;
        this.responseCallback = responseCallback;
    }

    @Override
    public void signWithKeys(Context context, Collection<AssertionResponse<AuthenticatorBase>> assertionResponseItems) {
        //
        // Update cached extensions
        //
        ExtensionManager2.getStore().setExtensions(authenticationResponse.header.exts);
        //
        // Create authenticator state map
        //
        TlvParser parser = new TlvParser();
        // Keyed by AAID; if two assertions carry the same AAID, the later one replaces the
        // earlier.
        Map<String, AuthenticatorStateMap> aaidToAuthenticatorStateMap = new HashMap<>();
        for (AuthenticatorSignAssertion assertion : authenticationResponse.assertions) {
            TlvReader reader = new TlvReader(UafMessageUtils.decodeBase64URL(assertion.assertion));
            TlvDocument tlv = parser.parse(reader, false);
            // The AAID tag's raw bytes become the map key, so the assertion must contain a
            // TAG_AAID element.
            aaidToAuthenticatorStateMap.put(new String(((TlvElement) tlv.getTags().get(TlvTag.TAG_AAID.id)).value),
                    new AuthenticatorStateMap(assertion, tlv.getTags()));
        }
        //
        // Update authenticator state map for all authed items
        //
        for (AssertionResponse<AuthenticatorBase> assertionItem : assertionResponseItems) {
            // Each item's AAID must appear among the response assertions, because the state is
            // read straight from the map entry for that AAID.
            assertionItem.state = aaidToAuthenticatorStateMap.get(assertionItem.item.getInfo().getAuthenticator().getAaid()).getState();
            //
            // Add item to the assertion store
            //
            assertionStore.bind(context, assertionItem.item.getInfo().getAuthenticator().getAaid(), assertionItem.item.getKey().getId());
        }
        //
        // Callback
        //
        responseCallback.updateAuthenticatorStates(context, aaidToAuthenticatorStateMap);
    }
}
