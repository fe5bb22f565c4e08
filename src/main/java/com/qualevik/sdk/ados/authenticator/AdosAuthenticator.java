package com.qualevik.sdk.ados.authenticator;

import android.os.Bundle;

import com.qualevik.sdk.authenticator.DynamicAuthenticator;

/**
 * Common interface for ADoS Authenticator implementations.
 */
public interface AdosAuthenticator extends DynamicAuthenticator {

    /**
     * Called by the application to inform the SDK that an attempt at remote ADoS authentication has
     * failed.
     * @param extensions a Bundle containing capture mode extensions
     */
    void onUserAuthenticationFailed(Bundle extensions);

    /**
     * Called by the application to inform the SDK that an attempt at remote ADoS authentication has
     * failed.
     * @param operationHandle the operation handle
     * @param extensions a Bundle containing capture mode extensions
     */
    void onUserAuthenticationFailed(String operationHandle, Bundle extensions);
}
