/*
 * An encryption result that carries the IV and the wrapped session key along with the ciphertext
 * held by the base class; all three arrays are kept and returned as the same references passed in.
 */
package com.qualevik.sdk.crypto.ados;

public class SessionKeyEncryptionResult extends EncryptionResultBase {

    private byte[] iv;
    private byte[] wrappedKey;

    public SessionKeyEncryptionResult(byte[] encryptedBytes, byte[] iv, byte[] wrappedKey) {
        super(encryptedBytes);
        this.iv = iv;
        this.wrappedKey = wrappedKey;
    }

    @SuppressWarnings("unused")
    public byte[] getIv() {
        return iv;
    }

    @SuppressWarnings("unused")
    public byte[] getWrappedSessionKey() {
        return wrappedKey;
    }

}
