package com.qualevik.fido.client.sdk.authMan;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the FIDO client SDK's AuthManager (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class AuthManager {
    private static final AuthManager instance = new AuthManager();

    public static AuthManager getInstance() { return instance; }

    /** No authenticator is loaded: the SDK never gets past its licence check. */
    public List<AuthenticatorCategory> getAuthenticators() { return new ArrayList<>(); }
}
