package com.qualevik.sdk.crypto.util;

/** Stand-in for the authenticator SDK's SoftwareKeystoreAttestedProvider (its core is not in the tree): only the members the SDK's present files call. */
public class SoftwareKeystoreAttestedProvider extends AbstractSecureProvider {
    @Override
    public boolean isSoftware() {
        return true;
    }

    @Override
    protected String getKeystoreType() {
        return "SoftwareKeystoreAttested";
    }
}
