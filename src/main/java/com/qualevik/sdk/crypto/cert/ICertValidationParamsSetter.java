/*
 * Sets revocation options on PKIX builder parameters before the certificate path is built.
 */
package com.qualevik.sdk.crypto.cert;

import android.os.Bundle;

import java.security.cert.PKIXBuilderParameters;

public interface ICertValidationParamsSetter {
    
    void setCertValidationParameters(PKIXBuilderParameters builderParams, Bundle options);
}
