/*
 * Copies one ASM registration response onto each authenticator binding it is given, then binds
 * that binding's authenticator AAID to its operation id. On each pass the response's base64url
 * assertion is decoded and parsed as TLV to get the key id. A new registration assertion is built
 * from the response's assertion, scheme and extensions.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorBase;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorBinder;
import com.qualevik.fido.client.sdk.authMan.DefaultAuthenticatorBinder;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;
import com.qualevik.fido.client.sdk.model.RegisterAsmResponse;
import com.qualevik.fido.client.sdk.tlv.TlvDocument;
import com.qualevik.fido.client.sdk.tlv.TlvElement;
import com.qualevik.fido.client.sdk.tlv.TlvParser;
import com.qualevik.fido.client.sdk.tlv.TlvReader;
import com.qualevik.fido.client.sdk.tlv.TlvTag;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.util.Collection;

public class AsmRegistrationBinder implements RegistrationExecutor<AuthenticatorBase> {

    private AuthenticatorBinder binder = new DefaultAuthenticatorBinder();
    /**
     * The single response that every binding receives; set once by the package-private
     * constructor.
     */
    private RegisterAsmResponse response;

    AsmRegistrationBinder(RegisterAsmResponse response) {
        this.response = response;
    }

    @Override
    public void execute(Context context, Collection<AuthenticatorBinding<AuthenticatorBase>> bindings) {
        for (AuthenticatorBinding<AuthenticatorBase> binding : bindings) {
            // The same response is decoded and parsed again on every pass, so all bindings end
            // with the same key id and equal assertion contents. The document must hold a key id
            // element, or the dereference below throws.
            TlvReader tlvReader = new TlvReader(UafMessageUtils.decodeBase64URL(this.response.responseData.assertion));
            TlvParser tlvParser = new TlvParser();
            TlvDocument doc = tlvParser.parse(tlvReader, true);
            TlvElement keyId = (TlvElement) doc.getElements().get(TlvTag.TAG_KEYID.id);
            binding.keyId = keyId.value;
            AuthenticatorRegistrationAssertion assertion = new AuthenticatorRegistrationAssertion();
            assertion.assertion = this.response.responseData.assertion;
            assertion.assertionScheme = this.response.responseData.assertionScheme;
            assertion.exts = this.response.exts;
            binding.registrationAssertion = assertion;
            LogUtils.INSTANCE.logDebug(context, "Bind ASM authenticator on reg: " + binding.entry.getAuthenticatorInfo().getAuthenticator().getAaid() + " to manager: " + binding.entry.getOperation().getId());
            // Binding runs only after the key id and assertion are stored, so a parse failure
            // leaves this binding and later ones unbound.
            binder.bind(context,binding.entry.getAuthenticatorInfo().getAuthenticator().getAaid(), binding.entry.getOperation().getId());
        }
    }
}
