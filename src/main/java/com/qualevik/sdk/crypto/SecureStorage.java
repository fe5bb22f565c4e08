/*
 * Describes storage of byte arrays under string identifiers, with exists, read, write and remove,
 * plus encrypting and decrypting raw byte arrays.
 */
package com.qualevik.sdk.crypto;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

public interface SecureStorage {

    boolean exists(String identifier);

    byte[] read(String identifier);

    void write(String identifier, byte[] data);

    String getType();

    boolean remove(String identifier);

    byte[] encrypt(byte[] data) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException;

    byte[] decrypt(byte[] data) throws Exception;

}
