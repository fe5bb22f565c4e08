package com.qualevik.fido.client.sdk.ui;

import com.qualevik.fido.client.sdk.authMan.AuthenticatorBase;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorData;
import com.qualevik.fido.client.sdk.discover.AuthenticatorRegistry2;
import com.qualevik.fido.client.sdk.model.Authenticator;

/** Stand-in for the FIDO client SDK's UIHelper (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class UIHelper {
    public static Authenticator getAuthenticator(String aaid) {
        return AuthenticatorRegistry2.getInstance().getAuthenticator(aaid);
    }

    public static com.qualevik.sdk.authenticator.Authenticator.Factor getFactor(Authenticator authenticator) {
        if (authenticator == null) return null;
        AuthenticatorBase info = AuthenticatorRegistry2.getInstance().getAuthenticatorInfo(authenticator.getAaid());
        return info instanceof AuthenticatorData ? ((AuthenticatorData) info).getSdkAuthenticator().getFactor() : null;
    }
}
