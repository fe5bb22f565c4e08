package com.qualevik.fido.client.sdk.authMan;

import com.qualevik.fido.client.sdk.model.Authenticator;

/** Stand-in for the FIDO client SDK's AuthenticatorData (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class AuthenticatorData extends AuthenticatorBase {
    private final com.qualevik.sdk.authenticator.Authenticator sdkAuthenticator;

    public AuthenticatorData(Authenticator authenticator, com.qualevik.sdk.authenticator.Authenticator sdkAuthenticator) {
        super(authenticator);
        this.sdkAuthenticator = sdkAuthenticator;
    }

    public com.qualevik.sdk.authenticator.Authenticator getSdkAuthenticator() { return sdkAuthenticator; }
}
