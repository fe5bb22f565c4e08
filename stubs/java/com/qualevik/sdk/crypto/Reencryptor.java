package com.qualevik.sdk.crypto;

/** Stand-in for the authenticator SDK's Reencryptor (its core is not in the tree): only the members the SDK's present files call. */
public interface Reencryptor {
    boolean isReencryptRequired();

    byte[] reencrypt(byte[] data) throws Exception;

    void finalizeReencrypt();
}
