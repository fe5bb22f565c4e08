/*
 * Provider that reports isSoftware false and gives key stores the type HardwareKeystore.
 */
package com.qualevik.sdk.crypto.util;

public class HardwareKeystoreProvider extends AbstractSecureProvider {


    @Override
    public boolean isSoftware() {
        return false;
    }

    @Override
    protected String getKeystoreType() {
        return "HardwareKeystore";
    }
}
