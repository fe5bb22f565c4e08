/*
 * Encrypts and decrypts streams with AES in CBC mode, using a key derived from the password given
 * at construction rather than from the key argument. Each encryption writes the IV, then a fresh
 * random 32-byte salt, then the ciphertext, and decryption reads them back in that order to derive
 * the same key again through the inherited getSecretKey. Both methods close both streams when they
 * finish, whether they succeed or throw.
 */
package com.qualevik.sdk.crypto.cryptograpy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Class PasswordCryptography provides support for encrypting/decrypting data.
 */
public class PasswordCryptography extends AesCryptography {

    private String password;

    /**
     * Instantiates PasswordCryptography.
     *
     * @param password the password used to secure the cryptography operation
     */
    public PasswordCryptography(String password) {
        // The password is kept as given and turned into a new key on each call, by PBKDF2 with
        // 1000 iterations and 256 bits in getSecretKey.
        this.password = password;
    }

    public void encrypt(InputStream in, OutputStream out, SecretKey key)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {

        try {
            // A new salt on every call means the same password and plaintext give a different key
            // and ciphertext each time.
            SecureRandom secureRandom = new SecureRandom();
            byte[] aSalt = new byte[32];
            secureRandom.nextBytes(aSalt);

            SecretKey aesKey = getSecretKey(password, aSalt);

            // The 32 derived bytes are rewrapped as an AES key, which makes this AES-256.
            SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // No IV is passed, so the cipher picks one, which getIV returns for the header.
            cipher.init(Cipher.ENCRYPT_MODE, aesKeySpec);
            CipherInputStream cis = new CipherInputStream(in, cipher);
            MessageDigest md = MessageDigest.getInstance("MD5");
            DigestOutputStream dos = new DigestOutputStream(out, md);
            // The header is the 16-byte IV and then the 32-byte salt, so the ciphertext starts at
            // byte 48. Decrypt relies on this exact order.
            dos.write(cipher.getIV(), 0, cipher.getIV().length);
            dos.write(aSalt, 0, 32);
            copyStream(cis, dos);
        }
        finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    public void decrypt(InputStream in, OutputStream out, SecretKey key) throws Exception {
        try {
            byte[] iv = new byte[16];
            // A single read that returns fewer bytes than asked counts as a failure and throws an
            // Exception with no message.
            int l = in.read(iv, 0, 16);
            if (l != 16) throw new Exception();

            byte[] aSalt = new byte[32];
            l = in.read(aSalt, 0, 32);
            if (l != 32) throw new Exception();

            // The password and the stored salt give back the key that encrypt used.
            SecretKey aesKey = getSecretKey(password, aSalt);

            SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey.getEncoded(), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKeySpec, new IvParameterSpec(iv));

            CipherInputStream cis = new CipherInputStream(in, cipher);
            MessageDigest md = MessageDigest.getInstance("MD5");
            DigestOutputStream dis = new DigestOutputStream(out, md);
            copyStream(cis, dis);
        }
        finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}
