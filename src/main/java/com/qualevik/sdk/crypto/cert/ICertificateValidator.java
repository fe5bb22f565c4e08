/*
 * Validates an encoded certificate chain against trusted root certificates, with options carried
 * in a Bundle. CertificateValidator implements it by parsing both arrays as X.509 and building and
 * validating a PKIX path from the first chain certificate.
 */
package com.qualevik.sdk.crypto.cert;

import android.os.Bundle;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;

@SuppressWarnings("WeakerAccess")
public interface ICertificateValidator {
    
    void validateCertificateChain(
            byte[][] chain,
            byte[][] trustAnchors, Bundle options
    ) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException,
            CertPathBuilderException,
            CertPathValidatorException, CertificateException;
}
