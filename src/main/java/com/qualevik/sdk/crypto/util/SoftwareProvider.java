/*
 * Provider that reports isSoftware true and uses the keystore type Software.
 */
package com.qualevik.sdk.crypto.util;

public class SoftwareProvider extends AbstractSecureProvider {

    @Override
    public boolean isSoftware() {
        return true;
    }

    @Override
    protected String getKeystoreType() {
        return "Software";
    }
}
