package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;

/**
 * Called by {@link IXUAF} for the various authenticator
 * related stages in the authentication process.
 */
public abstract class HeadlessAuthenticationEventListener implements BaseAuthenticatorEventListener {

    /**
     * Called to provide the authenticator to user to use.
     * @param authenticatorChoiceGroup An {@link AuthenticatorChoiceGroup} object that represents a possible
     *                       combination of authenticators
     *                       available to the user for authentication.
     *                       Callers can use the {@link AuthenticatorChoiceGroup#getPagedUIAuthenticators()}
     *                       method to retrieve the {@link com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators}
     *                       instance, or {@link AuthenticatorChoiceGroup#getAuthenticators()} to get
     *                       the {@link HeadlessAuthenticator}s that can be used.
     */
    public abstract void onReadyToAuthenticate(AuthenticatorChoiceGroup authenticatorChoiceGroup);

    /**
     * onAuthenticationComplete and onAuthenticationFailed are not implemented in this class.
     * Subclasses must supply them along with onReadyToAuthenticate. Every callback below is an
     * optional no-op.
     */
    @Override
    public void onAccountListAvailable(AccountInfo[] AccountInfos) {
        // Do nothing
    }

    @Override
    public void onAuthDisplayTransaction(Transaction transactionObj) {
        // Do nothing
    }

    @Override
    public void onAuthConfirmationOTP(String message) {
        // Do nothing
    }

    @Override
    public void onUserLockWarning() {
        // Do nothing
    }

    /**
     * All expiry warnings arrive together in one array and are ignored unless a subclass overrides
     * this.
     */
    @Override
    public void onAuthExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarning) {
        // Do nothing
    }

    /**
     * Failed-attempt results are dropped unless a subclass overrides this and the failure callback
     * below.
     */
    @Override
    public void onSubmitFailedAttemptComplete(Authenticator authenticator, String FIDOMessage) {
        // Do nothing
    }

    @Override
    public void onSubmitFailedAttemptFailed(int errorCode, String errorMessage) {
        // Do nothing
    }
}
