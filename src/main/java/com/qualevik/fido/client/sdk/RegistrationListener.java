package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;

/**
 * Callbacks for the outcome of a registration, plus any expiry or user lock warnings received
 * while it runs.
 */
public interface RegistrationListener {
    /**
     * This callback is invoked when the registration has completed successfully.
     */
    void onRegistrationComplete();

    /**
     * This callback is invoked with the expiry warnings that were received.
     */
    void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarnings);

    /**
     * This callback is invoked when the registration was not successful.
     */
    void onRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error);

    /**
     * This callback is invoked if a user lock warning is received.
     */
    void onUserLockWarning();

}
