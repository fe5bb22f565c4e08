package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;

/**
 * Called by {@link IXUAF} for the various authenticator
 * related stages in the authentication process.
 */
public abstract class AuthenticationEventListener implements BaseAuthenticatorEventListener {

    /**
     * Called to provide the authenticator to user to use.
     * @param Authenticators An array of {@link Authenticator} arrays.<br/>
     * The outer array corresponds to the policies in the server policy response
     * with the inner array representing the {@link Authenticator} sets registered for that policy.
     * <br/>
     * Should return a single selected {@link Authenticator} from each inner array using
     * {@link IXUAF#submitUserSelectedAuth(Authenticator[])}
     */
    public abstract void onAuthListAvailable(Authenticator[][] Authenticators);

    /**
     * This interface is called by the SDK when the user has to select from a list of available accounts.
     * @param accounts An array of {@link AccountInfo} objects representing the account details.
     */
    @Override
    public void onAccountListAvailable(AccountInfo[] accounts) {}

    /**
     * This interface is called by the SDK when the user has to check the transaction being processed.
     * @param transaction A {@link Transaction} object.
     */
    @Override
    public void onAuthDisplayTransaction(Transaction transaction) {}

    /**
     * Empty by default. Subclasses must still supply onAuthListAvailable, onAuthenticationComplete
     * and onAuthenticationFailed, which stay abstract. The OTP confirmation message is ignored
     * unless this is overridden.
     */
    @Override
    public void onAuthConfirmationOTP(String message) {}

    /**
     * Empty by default, so a lock warning has no effect unless a subclass overrides this.
     */
    @Override
    public void onUserLockWarning() {}

    /**
     * Empty by default. All expiry warnings arrive together as one array and are dropped unless
     * overridden.
     */
    @Override
    public void onAuthExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarning) { }

    /**
     * Called when the authenticator failed to validate the user.
     * @param authenticator     Object representing the {@link Authenticator} that the user attempted to use
     * @param FIDOMessage       The message provided from the FIDO server.
     */
    @Override
    public void onSubmitFailedAttemptComplete(Authenticator authenticator, String FIDOMessage) {}

    /**
     * Called when submitting a failed attempt fails.
     * @param errorCode     Code of the {@link com.qualevik.fido.client.sdk.core.Error} that occurred
     * @param errorMessage  A description of the error that occurred
     */
    @Override
    public void onSubmitFailedAttemptFailed(int errorCode, String errorMessage) {}
}
