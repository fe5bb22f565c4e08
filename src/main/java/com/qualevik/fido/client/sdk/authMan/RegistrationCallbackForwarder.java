/*
 * Adapts either of two registration callback types to one object that implements five listener
 * interfaces, so registration code can send every event to a single target. Each constructor
 * stores the given callback in the fields whose interfaces it satisfies. Each event method
 * forwards to its field when that field is set. Otherwise it writes a verbose log entry under the
 * "RegistrationCallbacks" tag and returns, so an unhandled event is dropped instead of throwing.
 */
package com.qualevik.fido.client.sdk.authMan;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IAuthenticationListener;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticator;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IExternalUafRegistrationCallback;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticate;
import com.qualevik.fido.client.sdk.core.IServerDataAuthenticateCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;
import com.qualevik.fido.client.sdk.core.IUserLockWarningListener;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.sdk.crypto.log.LogUtils;

public class RegistrationCallbackForwarder implements IExternalUafRegistrationCallback, IChooseAuthenticator, IServerDataAuthenticate, IAuthenticationListener, IUserLockWarningListener {

    /**
     * These fields are set only by the constructors. A null field means the wrapped callback lacks
     * that interface, and its events are logged and discarded.
     */
    private IChooseAuthenticator chooseAuthenticator;
    private IExternalUafRegistrationCallback uafRegistration;
    private IServerDataAuthenticate adosAuthenticate;
    private IAuthenticationListener authenticationListener;
    private IUserLockWarningListener userLockWarningListener;

    /**
     * The basic callback covers only authenticator choice and the registration outcome.
     * Server-data, failed-attempt and lock-warning events are then logged and dropped.
     */
    public RegistrationCallbackForwarder(IUafRegistrationCallback callback) {
        this.chooseAuthenticator = callback;
        this.uafRegistration = callback;
    }

    /**
     * The extended callback satisfies all five interfaces, so every event reaches it.
     */
    public RegistrationCallbackForwarder(IUafRegistrationExCallback callback) {
        this.chooseAuthenticator = callback;
        this.uafRegistration = callback;
        this.adosAuthenticate = callback;
        this.authenticationListener = callback;
        this.userLockWarningListener = callback;
    }

    /**
     * Takes the candidate authenticators as an array of arrays, plus the callback that returns the
     * selection. Without a chooser, that callback is never invoked.
     */
    public void chooseAuthenticator(final Authenticator[][] authenticators, final IChooseAuthenticatorCallback chooseAuthenticatorCallback) {
        if (chooseAuthenticator != null) {
            chooseAuthenticator.chooseAuthenticator(authenticators, chooseAuthenticatorCallback);
        } else {
            LogUtils.INSTANCE.logVerbose(null, "RegistrationCallbacks", "chooseAuthenticator: chooseAuthenticator is null");
        }
    }

    public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle extras) {
        if (authenticationListener != null) {
            authenticationListener.onAuthenticationAttemptFailed(authenticator, extras);
        } else {
            LogUtils.INSTANCE.logVerbose(null, "RegistrationCallbacks", "onAuthenticationAttemptFailed: authenticationListener is null");
        }
    }

    public void onPagedUIAuthenticatorsReady(final PagedUIAuthenticators pagedUIAuthenticators) {
        if (chooseAuthenticator != null) {
            chooseAuthenticator.onPagedUIAuthenticatorsReady(pagedUIAuthenticators);
        } else {
            LogUtils.INSTANCE.logVerbose(null, "RegistrationCallbacks", "onPagedUIAuthenticatorsReady: chooseAuthenticator is null");
        }
    }

    /**
     * With the basic constructor this field is null, so the server-data callback is never invoked
     * from here and the request gets no reply through this path.
     */
    public void onServerData(final String request, final IServerDataAuthenticateCallback serverDataAuthenticateCallback) {
        if (adosAuthenticate != null) {
            adosAuthenticate.onServerData(request, serverDataAuthenticateCallback);
        } else {
            LogUtils.INSTANCE.logVerbose(null, "RegistrationCallbacks", "onServerData: adosAuthenticate is null");
        }
    }

    /**
     * Both outcome methods share the registration field, which either constructor sets.
     */
    public void onUafRegistrationComplete(final String response) {
        if (uafRegistration != null) {
            uafRegistration.onUafRegistrationComplete(response);
        } else {
            LogUtils.INSTANCE.logVerbose(null, "RegistrationCallbacks", "onUafRegistrationComplete: uafRegistration is null");
        }
    }

    public void onUafRegistrationFailed(final Error error) {
        if (uafRegistration != null) {
            uafRegistration.onUafRegistrationFailed(error);
        } else {
            LogUtils.INSTANCE.logVerbose(null, "RegistrationCallbacks", "onUafRegistrationFailed: uafRegistration is null");
        }
    }

    @Override
    public void onUserLockWarning() {
        if (userLockWarningListener != null) {
            userLockWarningListener.onUserLockWarning();
        } else {
            LogUtils.INSTANCE.logVerbose(null, "RegistrationCallbacks", "onUserLockWarning: userLockWarningListener is null");
        }
    }
}
