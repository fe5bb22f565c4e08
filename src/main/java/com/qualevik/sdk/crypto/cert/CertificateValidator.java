package com.qualevik.sdk.crypto.cert;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parses the chain and trust anchors, checks the end-entity identity, then builds and validates a
 * PKIX path. Revocation is left to the params setter, and the default setter never checks it.
 */
public class CertificateValidator implements ICertificateValidator {
    
    private Context context;
    private IRevocationTimer revocationTimer;
    private ICertValidationParamsSetter paramsSetter = new CertValidationParamsSetterNeverRevoke();
    private ICertificateIdentityValidator identityValidator = new CertificateIdentityValidator();
    private String serverParamName;

    /**
     * Built on first use with the context set at that moment, so a later setContext does not reach
     * an existing timer.
     */
    private IRevocationTimer getRevocationTimer() {
        if (revocationTimer == null) {
            revocationTimer = new RevocationTimer(context);
        }
        return revocationTimer;
    }

    private void validateCertPath(
            List cpCerts, 
            List caCerts,
            Bundle options
    )   throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException,
            CertPathBuilderException,
            CertPathValidatorException, CertificateException {
        
        // The name is read only when a parameter name is set, and then options must not be null.
        // With no name, the default validator receives null and passes.
        String serverName = null;
        if (serverParamName != null) {
            serverName = options.getString(serverParamName, null);
        }
        // The first chain entry is taken as the end-entity certificate, so callers must put it
        // first.
        boolean isServerNameValidated = identityValidator.validateCertificateIdentity((X509Certificate) cpCerts.get(0), serverName);
        if (!isServerNameValidated) {
            throw new CertificateException("The end-entity certificate failed its identity validation check.");
        }

        if (cpCerts.size() == 1) {
            // A single self-signed certificate in the chain is accepted when it is itself one of the
            // given trust anchors and is currently within its validity period.
            X509Certificate singleCert = (X509Certificate) cpCerts.get(0);
            // This shortcut skips path building, the params setter and the recorded check time.
            if (singleCert.getSubjectDN().equals(singleCert.getIssuerDN()) && caCerts.contains(singleCert)) {
                singleCert.checkValidity();
                return;
            }
        }
        
        // Duplicate anchors collapse in the set. The anchors carry no name constraints.
        Set<TrustAnchor> trustAnchors = new HashSet<>();
        for (X509Certificate cert : (List<X509Certificate>) caCerts) {
            trustAnchors.add(new TrustAnchor(cert, null));
        }
        int trustAnchorCount = trustAnchors.size();


        X509CertSelector certSelector = new X509CertSelector();
        // The selector pins the path target to the end-entity certificate. Intermediates come from
        // the store below, in any order.
        certSelector.setCertificate((X509Certificate) cpCerts.get(0));

        PKIXBuilderParameters builderParams = new PKIXBuilderParameters(
                trustAnchors, certSelector
        );

        List<CertStore> certStores = new ArrayList<>(1);
        // The supplied chain, including the end-entity certificate, is the store the builder
        // searches for path certificates.
        certStores.add(CertStore.getInstance("Collection", new CollectionCertStoreParameters(cpCerts)));
        builderParams.setCertStores(certStores);

        // This must run after the parameters are built and before path building, because it sets
        // revocation on these same parameters.
        paramsSetter.setCertValidationParameters(builderParams, options);

        CertPathBuilder builder = CertPathBuilder.getInstance("PKIX");
        PKIXCertPathBuilderResult builderResult = (PKIXCertPathBuilderResult) builder.build(builderParams);
        CertPath cp = builderResult.getCertPath();

        CertPathValidator v = CertPathValidator.getInstance("PKIX");
        // The built path is validated again with the same parameters.
        PKIXCertPathValidatorResult r = (PKIXCertPathValidatorResult) v.validate(cp, builderParams);
        // The check time is recorded after every successful path validation, even when revocation
        // was disabled for this call.
        getRevocationTimer().onRevocationChecked();
        if (r == null) {
            throw new CertPathValidatorException("Certificate chain validation failed to return a result");
        }
    }

    /**
     * Returns the certificates in input order. The index in an error message is the position in
     * the input array.
     */
    private List parseCertificates(byte[][] certArrays, CertificateFactory cf) throws CertificateException {
        List<X509Certificate> certs = new ArrayList<>();
        int i = 0;
        for (byte[] certBytes : certArrays) {
            if (certBytes == null) {
                String msg = "Certificate at index " + i + " in the certificate list is null.";
                throw new CertificateException(msg);
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(certBytes);
            X509Certificate cert;
            try {
                cert = (X509Certificate) cf.generateCertificate(inputStream);
            } catch (CertificateException e) {
                String msg = "Certificate at index " + i + " in the certificate list is not a valid X.509 certificate. Message: " + e.getMessage();
                throw new CertificateException(msg, e);
            }
            certs.add(cert);
            i++;
        }
        return certs;
    }

    /**
     * Null arrays throw NullPointerException and empty ones IllegalArgumentException. Null entries
     * are rejected later, during parsing.
     */
    private void checkChainArguments(byte[][] chain, byte[][] trustAnchors) {
        if (chain == null) {
            throw new NullPointerException("certificateChain is null.");
        }
        if (chain.length == 0) {
            throw new IllegalArgumentException("certificateChain array is empty.");
        }
        if (trustAnchors == null) {
            throw new NullPointerException("rootCertificates is null.");
        }
        if (trustAnchors.length == 0) {
            throw new IllegalArgumentException("rootCertificates array is empty.");
        }
    }

    /**
     * Sets the options key that holds the expected server name. Null turns the lookup off.
     */
    public void setCertIdParamName(String param) {
        serverParamName = param;
    }

    /**
     * Replaces the default setter, which never checks revocation.
     */
    public void setCertValidationParamsSetter(ICertValidationParamsSetter setter) {
        paramsSetter = setter;
    }

    public void setCertificateIdentityValidator(ICertificateIdentityValidator validator) {
        identityValidator = validator;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Validate a certificate chain.<br><br>
     *
     * The following certificates will cause the method to throw:
     * - null certificates
     * - text that does not represent an X.509 certificate
     * - certificates which are not yet valid
     * - certificates which have expired
     * - if Revocation check is supported and a certificate in the chain has been revoked
     *
     * @param chain An array of certificates (byte arrays) in the chain.
     * @param trustAnchors An array of certificates trusted by the client app for the purposes of verifying the cert path.
     * @param options A set of key-value pairs that represent options for certificate chain validation, such as revocation check configuration.
     *
     * @throws NullPointerException if arguments {@code chain} or {@code trustAnchors} are {@code null}
     *
     * @throws IllegalArgumentException if arguments {@code chain} or {@code trustAnchors} are empty.
     *
     * @throws InvalidAlgorithmParameterException if the given
     * parameters specified an unsupported algorithm or parameter.
     *
     * @throws NoSuchAlgorithmException if the algorithm used to validate the certificate chain is not supported.
     *
     * @throws CertPathBuilderException if a certificate chain cannot be built for the given end-entity
     * certificate using the given parameters.
     *
     * @throws CertPathValidatorException if a certificate chain failed to validate for the given end-entity
     * certificate using the given parameter set.
     *
     * @throws CertificateException if a certificate in the chain failed to parse or is not a valid X.509 certificate.
     *
     */
    @Override
    public void validateCertificateChain(
            byte[][] chain,
            byte[][] trustAnchors,
            Bundle options
    ) throws InvalidAlgorithmParameterException,
             NoSuchAlgorithmException,
             CertPathBuilderException,
             CertPathValidatorException, CertificateException {
        
        checkChainArguments(chain, trustAnchors);
        
        // Convert the certificate chain from byte arrays to a supported implementation of java.security.cert.Certificate.
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        List cpCerts;
        try {
            cpCerts = parseCertificates(chain, cf);
        } catch (CertificateException e) {
            throw new CertificateException("Certificate chain conversion error. " + e.getMessage(), e);
        }

        List caCerts;
        try {
            // A parse failure is rewrapped with a prefix naming the list that failed.
            caCerts = parseCertificates(trustAnchors, cf);
        } catch (CertificateException e) {
            throw new CertificateException("Root certificate list conversion error. " + e.getMessage(), e);
        }
        validateCertPath(cpCerts, caCerts, options);
    }

}
