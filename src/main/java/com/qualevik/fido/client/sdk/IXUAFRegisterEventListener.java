package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.model.Authenticator;

/**
 * The Listener used to receive the results from a 'registerWithUsername' call.
 */

public interface IXUAFRegisterEventListener extends RegistrationListener {

    /**
     * Called to provide the authenticators to use.
     * @param Authenticators    An array of {@link Authenticator} arrays. <br/><br/>
     * Should return a selected {@link Authenticator} using the
     * {@link IXUAF#submitUserSelectedAuth(Authenticator[])} method.
     */
    void onAuthListAvailable(Authenticator[][] Authenticators);

    @Override
    void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarning);

    @Override
    void onRegistrationComplete();

    @Override
    void onRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error);

    @Override
    void onUserLockWarning();
}
