/*
 * Matches the assertions of a client registration response to authenticator bindings by AAID and
 * binds each one. Header extensions are registered first. Each assertion is then
 * base64url-decoded, TLV-parsed and kept with its parsed elements in a map keyed by the AAID text.
 * Each binding then looks up the entry for its authenticator's AAID, takes that assertion and the
 * key id from the kept elements, and has its AAID bound to its operation id.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorBase;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorBinder;
import com.qualevik.fido.client.sdk.authMan.DefaultAuthenticatorBinder;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.model.RegistrationResponse;
import com.qualevik.fido.client.sdk.tlv.TlvDocument;
import com.qualevik.fido.client.sdk.tlv.TlvElement;
import com.qualevik.fido.client.sdk.tlv.TlvParser;
import com.qualevik.fido.client.sdk.tlv.TlvReader;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ClientRegistrationBinder implements RegistrationExecutor<AuthenticatorBase> {

    private AuthenticatorBinder binder = new DefaultAuthenticatorBinder();
    private RegistrationResponse response;

    ClientRegistrationBinder(RegistrationResponse response) {
        this.response = response;
    }

    @Override
    public void execute(Context context, Collection<AuthenticatorBinding<AuthenticatorBase>> bindings) {

        // Extensions are registered before any parsing, so they stay registered even if a later
        // assertion fails to parse.
        ExtensionManager2.getInstance().registerExtensions(this.response.header.exts);
        TlvParser parser = new TlvParser();
        Map<String, AssertionEntry> entries = new HashMap<String, AssertionEntry>();
        // Counts assertions only for the debug log line.
        int assertionIndex = 0;

        for (AuthenticatorRegistrationAssertion assertion : this.response.assertions) {
            LogUtils.INSTANCE.logDebug(context, "Parse registration assertion index (" + assertionIndex + "): " + assertion.assertion);
            TlvReader reader = new TlvReader(UafMessageUtils.decodeBase64URL(assertion.assertion));
            TlvDocument document = parser.parse(reader, true);
            TlvElement aaid = (TlvElement) document.getElements().get(TlvTag.TAG_AAID.id);
            // new String(byte[]) decodes the AAID bytes with the platform default charset to make
            // the map key, which must equal the binding's AAID string for the lookup below to
            // match.
            String aaidString = new String(aaid.value);
            AssertionEntry assertionEntry = new AssertionEntry(assertion, document.getElements());
            // Two assertions with the same AAID keep only the later one, because put replaces the
            // earlier entry.
            entries.put(aaidString, assertionEntry);
            assertionIndex++;
        }
        for (AuthenticatorBinding<AuthenticatorBase> binding : bindings) {
            // Each binding's AAID must be among the parsed assertions. A missing one yields null,
            // the next line throws, and this binding and later ones are left unbound.
            AssertionEntry assertionEntry = entries.get(binding.entry.getAuthenticatorInfo().getAuthenticator().getAaid());
            binding.registrationAssertion = assertionEntry.getAssertion();
            // The key id is read from the TLVs parsed in the first loop, so no assertion is
            // decoded twice.
            TlvElement keyId = (TlvElement) assertionEntry.getTlvs().get(TlvTag.TAG_KEYID.id);
            binding.keyId = keyId.value;
            LogUtils.INSTANCE.logDebug(context, "Bind client authenticator on reg: " + binding.entry.getAuthenticatorInfo().getAuthenticator().getAaid() + " to manager: " + binding.entry.getOperation().getId());
            binder.bind(context,binding.entry.getAuthenticatorInfo().getAuthenticator().getAaid(), binding.entry.getOperation().getId());
        }

    }

    /**
     * Pairs a response assertion with its parsed TLV elements keyed by tag id, so the binding loop
     * can read the key id without parsing again.
     */
    private class AssertionEntry {

        private AuthenticatorRegistrationAssertion assertion;
        private Map<Integer, TlvElement> tlvs;

        AssertionEntry(AuthenticatorRegistrationAssertion assertion, Map<Integer, TlvElement> tlvs) {
            this.assertion = assertion;
            this.tlvs = tlvs;
        }

        public AuthenticatorRegistrationAssertion getAssertion() {
            return assertion;
        }

        public Map<Integer, TlvElement> getTlvs() {
            return tlvs;
        }

    }
}
