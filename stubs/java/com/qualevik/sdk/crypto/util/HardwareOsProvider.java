package com.qualevik.sdk.crypto.util;

/** Stand-in for the authenticator SDK's HardwareOsProvider (its core is not in the tree): only the members the SDK's present files call. */
public class HardwareOsProvider extends AbstractSecureProvider {
    @Override
    public boolean isSoftware() {
        return false;
    }

    @Override
    protected String getKeystoreType() {
        return "HardwareOS";
    }
}
