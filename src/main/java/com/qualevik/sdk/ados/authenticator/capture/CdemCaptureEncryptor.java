/*
 * Encrypts capture data under the "CDEM1" scheme with an RSA public key read from the request
 * Bundle, and stores Base64 strings of the result in the response Bundle. Both entry points run
 * encryptAndStore first, which resets the shared params and stores the main result. The
 * two-argument form then calls encryptSessionKey again for the verification bytes, reusing those
 * params and the IV from the first pass, so the two calls must stay in that order.
 */
package com.qualevik.sdk.ados.authenticator.capture;

import android.os.Bundle;
import android.util.Base64;

import com.qualevik.sdk.crypto.ados.Encryptor;
import com.qualevik.sdk.crypto.ados.EncryptorFactory;
import com.qualevik.sdk.crypto.ados.PkEncryptionParams;
import com.qualevik.sdk.crypto.ados.SessionKeyEncryptionResult;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class CdemCaptureEncryptor implements CaptureEncryptor {

    /**
     * Created lazily and kept for the life of the instance; it is re-initialised with the params
     * before every encrypt.
     */
    private Encryptor encryptor;
    /**
     * Cleared by encryptAndStore at the start of each capture, then rebuilt by the next
     * encryptSessionKey call and reused by the verification pass.
     */
    private PkEncryptionParams encryptionParams;
    /**
     * Never incremented, so every params object of one instance starts from 0.
     */
    private int sequence;

    @Override
    public void encryptCapture(byte[] data, Bundle extensions, Bundle responseExtensions) {
        encryptAndStore(data, extensions, responseExtensions);
    }

    @Override
    public void encryptCapture(byte[] data, byte[] verificationData, Bundle extensions,
            Bundle responseExtensions) {

        final SessionKeyEncryptionResult encryptionResult = encryptAndStore(data, extensions,
                responseExtensions);

        // With null verification bytes, only the four main entries are written and no second
        // encryption runs.
        if (verificationData != null) {
            PublicKey publicKey = loadPublicKey(extensions);
            // The IV returned by the main encryption is passed in, so both ciphertexts share one
            // IV.
            SessionKeyEncryptionResult verifyEncryptionResult = encryptSessionKey(verificationData,
                    encryptionResult.getIv(), publicKey);
            byte[] encryptedVerificationData = verifyEncryptionResult.getEncryptedData();
            responseExtensions.putString("capture.data.verify", Base64.encodeToString(encryptedVerificationData, 10));
        }

    }

    private SessionKeyEncryptionResult encryptSessionKey(byte[] data, byte[] iv,
            PublicKey publicKey) {

        // The encryptor is built only once per instance. The params are built once per capture,
        // so the verification data shares the main data's public key and 8 random bytes.
        if (this.encryptor == null) {
            // Create encryptor on first use
            encryptor = EncryptorFactory.getEncryptor("CDEM1");
        }
        if (encryptionParams == null) {
            encryptionParams = new PkEncryptionParams(sequence, generateRandomBytes(8), publicKey);
        }
        // The IV is set on every call, even on reused params, so each pass uses the IV its caller
        // supplies.
        encryptionParams.setIv(iv);
        encryptor.init(encryptionParams);
        return (SessionKeyEncryptionResult) encryptor.encrypt(data);
    }

    private byte[] generateRandomBytes(int byteArraySize) {
        try {
            final byte[] randomBytes = new byte[byteArraySize];
            // A missing SHA1PRNG provider surfaces as an unchecked rethrow of
            // NoSuchAlgorithmException.
            SecureRandom.getInstance("SHA1PRNG").nextBytes(randomBytes);
            return randomBytes;
        } catch (NoSuchAlgorithmException ex) {
            throw sneakyThrow(ex);
        }
    }

    private PublicKey loadPublicKey(Bundle extensions) {
        try {
            // The "dek" bytes must be an X.509 SubjectPublicKeyInfo encoding of an RSA key; a bad
            // encoding is rethrown unchecked as InvalidKeySpecException.
            final byte[] dek = extensions.getByteArray("dek");
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(dek));
        } catch (InvalidKeySpecException | NoSuchAlgorithmException ex) {
            throw sneakyThrow(ex);
        }
    }

    private SessionKeyEncryptionResult encryptAndStore(byte[] data, Bundle extensions,
            Bundle responseExtensions) {

        PublicKey publicKey = loadPublicKey(extensions);

        // Clearing the params here makes each capture draw fresh random bytes and take the key
        // just loaded.
        encryptionParams = null;
        SessionKeyEncryptionResult encryptionResult = encryptSessionKey(data,
                extensions.getByteArray("ados.iv"), publicKey);

        responseExtensions.putString("capture.schemeId", "CDEM1");
        // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, so each string has no line breaks and uses
        // '-' and '_' in place of '+' and '/'.
        responseExtensions.putString("capture.iv",
                Base64.encodeToString(encryptionResult.getIv(), 10));
        responseExtensions.putString("capture.data",
                Base64.encodeToString(encryptionResult.getEncryptedData(), 10));
        responseExtensions.putString("capture.cdek",
                Base64.encodeToString(encryptionResult.getWrappedSessionKey(), 10));

        return encryptionResult;
    }

    // Rethrows a checked exception unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
