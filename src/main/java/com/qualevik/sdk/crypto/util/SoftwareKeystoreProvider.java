/*
 * Provider that reports isSoftware false and gives key stores the type SoftwareKeystore.
 */
package com.qualevik.sdk.crypto.util;

public class SoftwareKeystoreProvider extends AbstractSecureProvider {


    @Override
    public boolean isSoftware() {
        return false;
    }

    @Override
    protected String getKeystoreType() {
        return "SoftwareKeystore";
    }
}
