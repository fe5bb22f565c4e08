/*
 * Always turns PKIX revocation checking off and ignores the options; CertificateValidator uses
 * this setter by default.
 */
package com.qualevik.sdk.crypto.cert;

import android.os.Bundle;

import java.security.cert.PKIXBuilderParameters;

public class CertValidationParamsSetterNeverRevoke implements ICertValidationParamsSetter {
    
    @Override
    public void setCertValidationParameters(PKIXBuilderParameters builderParams, Bundle options) {
        builderParams.setRevocationEnabled(false);
    }
}
