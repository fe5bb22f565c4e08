/*
 * Matches a certificate against an expected name, and may throw when the certificate's names
 * cannot be parsed.
 */
package com.qualevik.sdk.crypto.cert;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;

public interface ICertificateIdentityValidator {
    
    boolean validateCertificateIdentity(X509Certificate cert, String expectedName) throws CertificateParsingException;
}
