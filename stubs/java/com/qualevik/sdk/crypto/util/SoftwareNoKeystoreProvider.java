package com.qualevik.sdk.crypto.util;

/** Stand-in for the authenticator SDK's SoftwareNoKeystoreProvider (its core is not in the tree): only the members the SDK's present files call. */
public class SoftwareNoKeystoreProvider extends AbstractSecureProvider {
    @Override
    public boolean isSoftware() {
        return true;
    }

    @Override
    protected String getKeystoreType() {
        return "SoftwareNoKeystore";
    }
}
