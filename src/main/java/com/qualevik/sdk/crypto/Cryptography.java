/*
 * Describes symmetric encryption and decryption of whole streams or byte arrays with a SecretKey,
 * plus building a SecretKey from a name and raw key bytes. SecureStorageFactory returns
 * AesCryptography or PasswordCryptography through this type.
 */
package com.qualevik.sdk.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public interface Cryptography {

    void encrypt(
            final InputStream inputStream,
            final OutputStream outputStream,
            final SecretKey key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException;

    byte[] encrypt(byte[] data, SecretKey key) throws IOException,
            NoSuchAlgorithmException, InvalidKeyException,
            InvalidKeySpecException, NoSuchPaddingException;

    void decrypt(
            final InputStream inputStream,
            final OutputStream outputStream,
            final SecretKey key) throws Exception;

    /**
     * Declares the broad Exception, so callers must handle any failure, including bad input or a
     * wrong key.
     */
    byte[] decrypt(byte[] data, SecretKey key) throws Exception;

    SecretKey getSecretKey(String symmetricKeyName, byte[] keyData)
            throws NoSuchAlgorithmException, InvalidKeySpecException;

}
