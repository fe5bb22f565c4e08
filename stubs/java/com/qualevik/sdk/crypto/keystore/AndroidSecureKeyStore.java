package com.qualevik.sdk.crypto.keystore;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.crypto.Cryptography;
import com.qualevik.sdk.crypto.SecureKeyStore;

import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/** Stand-in for the authenticator SDK's AndroidSecureKeyStore (its core is not in the tree): only the members the SDK's present files call. */
public class AndroidSecureKeyStore implements SecureKeyStore {
    private final String type;
    private final Map<String, KeyPair> keyPairs = new HashMap<>();
    private final Map<String, SecretKey> secretKeys = new HashMap<>();
    private final Map<String, Date> dates = new HashMap<>();

    /** Keys are kept in memory for the life of the store. */
    public AndroidSecureKeyStore(Context context, Cryptography cryptography, SecretKey cipherKey, Bundle options) {
        this.type = options != null ? options.getString("keystore.property.type") : null;
    }

    @Override
    public void createKeyPair(String identifier, Bundle config) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            keyPairs.put(identifier, generator.generateKeyPair());
            dates.put(identifier, new Date());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void createSecretKey(String identifier, Bundle config) {
        try {
            secretKeys.put(identifier, KeyGenerator.getInstance("AES").generateKey());
            dates.put(identifier, new Date());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean removeKey(String identifier) {
        dates.remove(identifier);
        return keyPairs.remove(identifier) != null | secretKeys.remove(identifier) != null;
    }

    @Override
    public SecretKey getSecretKey(String identifier) { return secretKeys.get(identifier); }

    @Override
    public PublicKey getPublicKey(String identifier) {
        KeyPair pair = keyPairs.get(identifier);
        return pair != null ? pair.getPublic() : null;
    }

    @Override
    public boolean hasKey(String identifier) { return keyPairs.containsKey(identifier) || secretKeys.containsKey(identifier); }

    @Override
    public String getType() { return type; }

    @Override
    public Signature getSignature(String id) throws InvalidKeyException, NoSuchAlgorithmException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(keyPairs.get(id).getPrivate());
        return signature;
    }

    @Override
    public byte[] sign(String id, byte[] bytes) {
        try {
            Signature signature = getSignature(id);
            signature.update(bytes);
            return signature.sign();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean verify(String id, byte[] data, byte[] sig) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initVerify(getPublicKey(id));
        signature.update(data);
        return signature.verify(sig);
    }

    @Override
    public byte[] encrypt(String id, byte[] cleartext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeys.get(id));
        return cipher.doFinal(cleartext);
    }

    @Override
    public byte[] decrypt(String id, byte[] ciphertext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeys.get(id));
        return cipher.doFinal(ciphertext);
    }

    @Override
    public boolean isStoredInHardware(String id) { return false; }

    @Override
    public Date getDate(String id) { return dates.get(id); }

    @Override
    public String getKeyAttestationData(String id) { return null; }
}
