/*
 * Decides for each validation whether PKIX revocation checking is on, and whether it uses CRL
 * distribution points or OCSP. It first asks a lazily created RevocationTimer whether a check is
 * due, then reads the method option; any other outcome turns revocation off. setContext must be
 * called before the first validation, because the timer captures the context only once and later
 * calls do not replace it.
 */
package com.qualevik.sdk.crypto.cert;

import android.content.Context;
import android.os.Bundle;

import java.security.Security;
import java.security.cert.PKIXBuilderParameters;

public class CertValidationParamsSetter implements ICertValidationParamsSetter, RevocationCheckConstants {
    
    private Context context;
    private IRevocationTimer revocationTimer;

    private IRevocationTimer getRevocationTimer() {
        if (revocationTimer == null) {
            revocationTimer = new RevocationTimer(context);
        }
        return revocationTimer;
    }

    protected void disableRevocation(PKIXBuilderParameters builderParams) {
        builderParams.setRevocationEnabled(false);
    }

    protected void enableCrlCheck(PKIXBuilderParameters builderParams) {
        enableRevocation(builderParams);
        // Both settings are process-wide JVM properties, so they also change how revocation is
        // checked for every other PKIX validation in the process until they are overwritten.
        System.setProperty("com.sun.security.enableCRLDP", "true");
        Security.setProperty("ocsp.enable", "false");
    }

    protected void enableOcspCheck(PKIXBuilderParameters builderParams) {
        enableRevocation(builderParams);
        System.setProperty("com.sun.security.enableCRLDP", "false");
        Security.setProperty("ocsp.enable", "true");
    }

    protected void enableRevocation(PKIXBuilderParameters builderParams) {
        builderParams.setRevocationEnabled(true);
    }
    @Override
    public void setCertValidationParameters(PKIXBuilderParameters builderParams, Bundle options) {
        if (options != null && getRevocationTimer().isRevocationRequired(options)) {
            @SuppressWarnings("SpellCheckingInspection") String method = options.getString("com.qualevik.sdk.revocation.check", "");
            // Only an exact "CRL" or "OCSP" turns checking on; the empty default and any other
            // value fall through to disabling.
            switch (method) {
                case "CRL":
                    enableCrlCheck(builderParams);
                    return;
                case "OCSP":
                    enableOcspCheck(builderParams);
                    return;
            }
        }

        disableRevocation(builderParams);
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
