/*
 * Describes a key store addressed by string identifiers. It can create key pairs or secret keys
 * from a config Bundle, then look up, check and remove them, and sign, verify, encrypt and decrypt
 * with the key under an id. It also reports whether that key is hardware-backed, its date and its
 * attestation data. SecureStorageFactory returns an implementation chosen by trying providers in
 * order.
 */
package com.qualevik.sdk.crypto;

import android.os.Bundle;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public interface SecureKeyStore {

    void createKeyPair(String identifier, Bundle config);

    void createSecretKey(String identifier, Bundle config);

    boolean removeKey(String identifier);

    SecretKey getSecretKey(String identifier);

    PublicKey getPublicKey(String identifier);

    boolean hasKey(String identifier);

    String getType();

    Signature getSignature(String id) throws InvalidKeyException, NoSuchAlgorithmException;

    byte[] sign(String id, byte[] bytes);

    boolean verify(String id, byte[] data, byte[] sig) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException;

    byte[] encrypt(String id, byte[] cleartext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    byte[] decrypt(String id, byte[] ciphertext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     * Declares key factory and provider exceptions, so checking hardware backing can fail and must
     * be handled.
     */
    boolean isStoredInHardware(String id) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException;

    Date getDate(String id);

    String getKeyAttestationData(String id);

}
