/*
 * Extracts a server public key from a JSON array of Base64 certificates in the request parameters.
 * When the SDK parameters hold a root certificate, the chain is first checked against it.
 * getOtpPublicKey sets up the validator, reads the chain and passes it to validateKeyChain, which
 * decodes the certificates, takes the key from the first one, and then either validates the chain
 * or only logs a warning. Decoding and validation exceptions propagate, so a key comes back only
 * if validation passed or was skipped.
 */
package com.qualevik.sdk.authenticator.otp;

import android.os.Bundle;
import android.util.Base64;

import com.qualevik.sdk.authenticator.AuthenticatorSdk;
import com.qualevik.sdk.authenticator.util.ExtensionUtils;
import com.qualevik.sdk.crypto.cert.CertificateValidator;
import com.qualevik.sdk.crypto.cert.ICertificateValidator;
import com.qualevik.sdk.crypto.log.LogUtils;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class OtpKeyChainValidator {

    /**
     * Created on the first getOtpPublicKey call and reused by later calls on the same instance.
     * validateKeyChain relies on it being set before it runs.
     */
    private ICertificateValidator validator;

    /**
     * Parse the otpKeyChain extension entry and validate it when a root certificate is configured.
     * Returns the public key of the first certificate in the chain, or null if no chain is supplied
     */
    public PublicKey getOtpPublicKey(Bundle parameters)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, CertPathBuilderException, CertPathValidatorException, CertificateException {

        PublicKey spk = null;

        // Lazy setup also fixes the parameter name the validator is given for the certificate id,
        // so it is done once per instance.
        if (validator == null) {
            validator = new CertificateValidator();
            ((CertificateValidator)validator).setCertIdParamName("com.qualevik.sdk.otp.spkId");
        }

        String keyChain = ExtensionUtils.getExtension(parameters, "ootpKeyChain", null);

        // Without an ootpKeyChain entry nothing is parsed or validated and null is returned, which
        // performEcdhExchange rejects.
        if (keyChain != null) {
            spk = validateKeyChain(keyChain);
        }

        return spk;
    }

    /**
     * Parse the SPK to extract a Java Security public key
     */
    private PublicKey parseCertificatePublicKey(byte[][] certChain) throws CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // Only element 0 is read, so the chain must list the certificate holding the key-exchange
        // key first and must have at least one entry.
        X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(certChain[0]));
        return cert.getPublicKey();
    }

    private byte[][] parseCertChain(String keyChain) {

        Gson gson = new Gson();
        // The chain arrives as a JSON array of strings, one certificate per string; a two-entry
        // array gives two certificates.
        String[] certChain64 = gson.fromJson(keyChain, String[].class);

        byte[][] certChain = new byte[certChain64.length][];
        int i = 0;
        for (String entry64 : certChain64) {
            // Chain entries use the URL-safe Base64 alphabet, unlike the root certificate below,
            // which uses the standard one.
            certChain[i++] = Base64.decode(entry64, Base64.URL_SAFE);
        }

        return certChain;

    }

    private byte[][] getRootCertChain() {

        // The root certificate comes from the SDK-wide parameters, not from the per-request
        // bundle, so the request cannot supply its own trust anchor.
        String certStr = ExtensionUtils.getExtension(AuthenticatorSdk.getInstance().getParameters(), "com.qualevik.sdk.ootp.rootCert", null);

        if (certStr != null) {
            // Wrapped as a one-element chain to match the array shape the validator takes for both
            // arguments.
            return new byte[][] {Base64.decode(certStr, Base64.DEFAULT)};
        }

        return null;

    }

    private PublicKey validateKeyChain(String keyChain)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, CertPathBuilderException, CertPathValidatorException, CertificateException {

        PublicKey spk;
        byte[][] certChain = parseCertChain(keyChain);
        // The key is taken before validation, but it is returned only if validateCertificateChain
        // does not throw.
        spk = parseCertificatePublicKey(certChain);
        byte[][] rootCertChain = getRootCertChain();

        if (rootCertChain != null) {
            Bundle parameters = AuthenticatorSdk.getInstance().getParameters();
            validator.validateCertificateChain(certChain, rootCertChain, parameters);
        } else {
            // With no root certificate the chain is accepted unchecked, and only this warning
            // records that.
            LogUtils.INSTANCE.logWarn(null, "No OOTP root certificate supplied.");
        }

        return spk;

    }

}
