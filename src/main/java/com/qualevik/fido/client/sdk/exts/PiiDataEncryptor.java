/*
 * Encrypts the data of selected extensions with a session key wrapped under an RSA public key.
 * init must run first: it loads the public key from the "dek" bytes, creates the "CDEM1" encryptor
 * and sets its IV. encryptExtensions then rewrites the data of matching extensions in place as
 * Base64 and returns the IV and wrapped key needed to decrypt it.
 */
package com.qualevik.fido.client.sdk.exts;

import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.exception.NoDekException;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.sdk.crypto.ados.Encryptor;
import com.qualevik.sdk.crypto.ados.EncryptorFactory;
import com.qualevik.sdk.crypto.ados.PkEncryptionParams;
import com.qualevik.sdk.crypto.ados.SessionKeyEncryptionResult;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

import lombok.SneakyThrows;

/**
 * PII Data Encryptor class.
 */
public class PiiDataEncryptor {

    private Encryptor encryptor;
    private Bundle params;

    /**
     * Encrypts the data of the extensions whose ids are listed.
     */
    public Bundle encryptExtensions(final List<Extension> extensions, final String[] encryptExts) {

        // params is non-null only after init has been called.
        if (params == null) {
            throw new IllegalStateException("PIIDataEncryptor not initalised");
        }

        Bundle outputExtensions = new Bundle();
        SessionKeyEncryptionResult skEncryptResult = null;

        // A null list, or a null or empty id array, returns an empty bundle without touching any
        // extension.
        if (extensions != null && encryptExts != null && encryptExts.length != 0) {

            for (Extension aExt : extensions) {

                if (containsId(aExt, encryptExts)) {

                    if (aExt.data != null) {
                        skEncryptResult =
                                (SessionKeyEncryptionResult) encryptor.encrypt(aExt.data.getBytes());
                        // Data bytes use the platform default charset; the ciphertext is encoded
                        // URL-safe without line breaks and replaces the plain value.
                        aExt.data = Base64.encodeToString(skEncryptResult.getEncryptedData(), Base64.URL_SAFE | Base64.NO_WRAP);
                    }
                }
            }
        }

        // iv and edek come from the last encryption performed; when nothing was encrypted they are
        // absent.
        if (skEncryptResult != null) {
            outputExtensions.putByteArray("iv", skEncryptResult.getIv());

            outputExtensions.putByteArray("edek", skEncryptResult.getWrappedSessionKey());
        }

        return outputExtensions;
    }

    private boolean containsId(Extension extension, String[] ids) {
        if (extension != null && ids != null) {
            for (String anId : ids) {
                if (extension.id.equals(anId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * SneakyThrows lets the checked exceptions from KeyFactory escape without a throws clause.
     */
    @SneakyThrows
    private PublicKey loadPublicKey(Bundle params) {
        byte[] rsaPublicKey = params.getByteArray("dek");

        if (rsaPublicKey == null) {
            throw new NoDekException("No DEK provided in input parameters to PIIDataEncryptor");
        }

        // The "dek" bytes must be an X.509 SubjectPublicKeyInfo encoding of an RSA key.
        return KeyFactory.getInstance("RSA")
                        .generatePublic(new X509EncodedKeySpec(rsaPublicKey));
    }

    public void init(Bundle params) {
        if (params == null) {
            throw new NullPointerException("Null params send to PIIDataEncryptor");
        }

        this.params = params;

        PublicKey publicKey = loadPublicKey(params);

        encryptor = EncryptorFactory.getEncryptor("CDEM1");

        PkEncryptionParams skEncryptParams = new PkEncryptionParams(publicKey);
        // A missing "iv" entry passes null to the encryption parameters.
        skEncryptParams.setIv(params.getByteArray("iv"));
        encryptor.init(skEncryptParams);

    }
}
