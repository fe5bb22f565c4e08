package com.qualevik.fido.client.sdk.ui;

import com.qualevik.fido.client.sdk.model.Authenticator;

/** Stand-in for the FIDO client SDK's AuthenticatorDescriptor (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class AuthenticatorDescriptor {
    private final Authenticator authenticator;

    public AuthenticatorDescriptor(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    public String getAaid() { return authenticator.getAaid(); }

    public com.qualevik.sdk.authenticator.Authenticator.Factor getFactor() { return UIHelper.getFactor(authenticator); }
}
