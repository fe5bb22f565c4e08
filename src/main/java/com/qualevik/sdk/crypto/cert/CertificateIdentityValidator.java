/*
 * Checks that a certificate's subject alternative names include a DNS name exactly equal to the
 * expected server name.
 */
package com.qualevik.sdk.crypto.cert;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

public class CertificateIdentityValidator implements ICertificateIdentityValidator {

    @Override
    public boolean validateCertificateIdentity(X509Certificate cert, String serverName) throws CertificateParsingException {
        // A null or empty name skips the check and counts as a match.
        if (serverName == null || serverName.length() <= 0) {
            return true;
        }
        Collection<List<?>> altNames = cert.getSubjectAlternativeNames();
        if (altNames != null) {
            for (List altName : altNames) {
                Integer altNameType = (Integer) altName.get(0);
                // Other name types, such as IP addresses or emails, are ignored. The comparison is
                // exact and case-sensitive, with no wildcard handling. A certificate with no
                // alternative names fails.
                if (altNameType == 2) { // 2 == dNSName
                    String altNameValue = (String) altName.get(1);
                    if (altNameValue.equals(serverName))
                        return true;
                }
            }
        }
        // No identities successfully verifies against the given server name
        return false;
    }
}
