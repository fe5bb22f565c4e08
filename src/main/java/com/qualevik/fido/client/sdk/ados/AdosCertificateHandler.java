/*
 * Runs as an extension provider that prepares the data encryption certificate (DEC) chain named in
 * the extension store before a request. It compares the chain with the copy cached in AdosStorage,
 * validates it against the configured root certificate when it is new or a revocation check is
 * due, and for a new chain caches its public key and then the chain itself. The DEC ID is cached
 * on every call that has a chain. A failure in validation or key extraction is logged and rethrown
 * as ExtensionException, which stops the caching steps that follow.
 */
package com.qualevik.fido.client.sdk.ados;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;
import com.qualevik.fido.client.sdk.core.impl.FidoSdkImpl;
import com.qualevik.fido.client.sdk.crypto.CertificateChainUtils;
import com.qualevik.fido.client.sdk.exts.ExtensionException;
import com.qualevik.fido.client.sdk.exts.ExtensionManager2;
import com.qualevik.fido.client.sdk.exts.ExtensionProvider;
import com.qualevik.fido.client.sdk.exts.ExtensionStore;
import com.qualevik.sdk.crypto.cert.CertificateValidator;
import com.qualevik.sdk.crypto.cert.ICertificateValidator;
import com.qualevik.sdk.crypto.cert.IRevocationTimer;
import com.qualevik.sdk.crypto.cert.RevocationTimer;
import com.qualevik.sdk.crypto.log.LogUtils;

import java.security.PublicKey;

public class AdosCertificateHandler implements ExtensionProvider {
    /**
     * Store of extension values received from the server; it supplies the DEC chain and DEC ID
     * strings.
     */
    private final ExtensionStore dekSettings = ExtensionManager2.getStore();
    private ICertificateValidator certificateValidator = new CertificateValidator();
    private IRevocationTimer revocationTimer;

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle createBundle(Context context, AuthRequest authRequest) {
        //
        // Configure certificate validator
        //
        if (certificateValidator != null) {
            // Each call installs a new validator that reads the certificate ID from the named
            // parameter, replacing the one set when the field was initialised.
            CertificateValidator v = new CertificateValidator();
            v.setCertIdParamName("com.qualevik.sdk.ados.decId");
            certificateValidator = v;
        }
        String decChain = dekSettings.getString("com.qualevik.sdk.ados.decChain", (String) null);
        if (decChain != null) {
            String encChainCacheValue = AdosStorage.getDecChain(context);
            // The chain counts as cached only if it matches the stored string exactly, so any
            // change to the chain makes this false and forces validation and key caching.
            boolean haveCachedEncChain = encChainCacheValue != null && encChainCacheValue.equals(decChain);
            //
            // Validate the data encryption certificate chain
            // Only perform the validation at runtime if the certificate has changed OR
            // it is time to check the revocation status of the certificate
            //
            validateDecChain(context, decChain, haveCachedEncChain);
            //
            // Perform processing to cache the public key of the data encryption certificate
            //
            if (!haveCachedEncChain) {
                //
                // Parse the DEC chain to determine the data encryption key
                //
                try {
                    PublicKey decKey = CertificateChainUtils.getPublicKey(decChain);
                    //
                    // Cache the DEK
                    //
                    AdosStorage.setDek(context, decKey.getEncoded());
                } catch (Exception e) {
                    String errorMsg = "Failed to get DEK from DEC chain. " + e.getMessage();
                    LogUtils.INSTANCE.logError(context, errorMsg);
                    throw new ExtensionException(errorMsg, e);
                }
                //
                // Cache the DEC chain only once its key is cached, so a chain whose key failed is
                // not taken as cached by the next call
                //
                AdosStorage.setDecChain(context, decChain);
            }
            //
            // Cache the DEC ID
            //
            String decId = dekSettings.getString("com.qualevik.sdk.ados.dekId", (String) null);
            // Runs whether or not the chain was already cached, so the stored ID always follows
            // the current extension value.
            AdosStorage.setDecId(context, decId);
        }
        // No bundle is produced; the work here lives entirely in the AdosStorage side effects.
        return null;
    }

    private IRevocationTimer getRevocationTimer(Context context) {
        if (revocationTimer == null) {
            // Created once and reused, so later calls in the same handler share one revocation
            // timer.
            revocationTimer = new RevocationTimer(context);
        }
        return revocationTimer;
    }

    private void validateDecChain(Context context, String decChain, boolean haveCachedEncChain) {
        try {
            // Skips validation only when the chain is cached and the timer reports no revocation
            // check due. For example, a cached chain with a check due still validates, and a new
            // chain always validates.
            if (!(haveCachedEncChain && !getRevocationTimer(context).isRevocationRequired(
                    FidoSdkImpl.getInstance().getParameters()))) {
                //
                // Validate the ADoS cert
                //
                LogUtils.INSTANCE.logDebug(context, "Validate ADoS Root Certificate");
                byte[][] chain = CertificateChainUtils.decodeChain(decChain);
                byte[][] rootCertificates = getRootCertificates();
                // With no root certificate configured, the chain is not validated and only a
                // warning is logged, so processing goes on.
                if (rootCertificates != null) {
                    certificateValidator.validateCertificateChain(chain, rootCertificates,
                            FidoSdkImpl.getInstance().getParameters());
                } else {
                    LogUtils.INSTANCE.logWarn(context, "No ADoS root certificate supplied.");
                }
            } else {
                LogUtils.INSTANCE.logDebug(context, "ADoS Root Certificate cached and no revocation check required. Don't validate.");
            }
        } catch (Exception e) {
            String errorMsg = "Failed to validate data encryption certificate. " + e.getMessage();
            LogUtils.INSTANCE.logError(context, errorMsg);
            // Wraps any validation failure so that createBundle exits before the new chain's key
            // or the chain itself is cached.
            throw new ExtensionException(errorMsg, e);
        }
    }

    private byte[][] getRootCertificates() {
        String encodedRootCert = FidoSdkImpl.getInstance().getParameters().getString("com.qualevik.sdk.ados.rootCert", null);
        byte[][] result = null;
        if (encodedRootCert != null) {
            // The single configured root is decoded from standard Base64 into a one-element array,
            // the form the validator takes as its set of trusted roots.
            result = new byte[][]{ Base64.decode(encodedRootCert, Base64.DEFAULT) };
        }
        return result;
    }
}
