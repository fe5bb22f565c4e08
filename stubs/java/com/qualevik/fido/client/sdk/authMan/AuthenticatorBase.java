package com.qualevik.fido.client.sdk.authMan;

import com.qualevik.fido.client.sdk.model.Authenticator;

/** Stand-in for the FIDO client SDK's AuthenticatorBase (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class AuthenticatorBase {
    private final Authenticator authenticator;

    public AuthenticatorBase(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    public Authenticator getAuthenticator() { return authenticator; }
}
