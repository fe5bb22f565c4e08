package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;

/**
 * The Listener used to receive the results from a 'registerHeadlessWithUsername' call.
 */

public interface IXUAFRegisterHeadlessEventListener extends RegistrationListener {

    @Override
    void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarning);

    /**
     * Called to provide the authenticator to start using to register.
     */
    void onReadyToAuthenticate(AuthenticatorChoiceGroup authenticatorChoiceGroup);

    @Override
    void onRegistrationComplete();

    @Override
    void onRegistrationFailed(com.qualevik.fido.client.sdk.core.Error error);

    @Override
    void onUserLockWarning();
}
