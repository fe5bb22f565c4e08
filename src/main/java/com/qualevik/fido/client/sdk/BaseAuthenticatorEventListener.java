package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;

/**
 * Base listener for common callbacks during communication with the FIDO server.
 */
public interface BaseAuthenticatorEventListener {

    /**
     * Called when authentication completes successfully.
     */
    void onAuthenticationComplete();

    /**
     * Called when authentication fails.
     * @param error	An {@link com.qualevik.fido.client.sdk.core.Error} object containing the error code and description of the error that occurred.
     */
    void onAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error);

    /**
     * This interface is called by the SDK when the user has to select from a list of available accounts.
     * @param AccountInfos An array of {@link AccountInfo} objects representing the account details.
     */
    void onAccountListAvailable(AccountInfo[] AccountInfos);

    /**
     * This interface is called by the SDK when the user has to check the transaction being processed.
     * @param transactionObj A {@link Transaction} object.
     */
    void onAuthDisplayTransaction(Transaction transactionObj);

    /**
     * Receives an OTP confirmation message. Both shown listener base classes implement it as a
     * no-op.
     */
    void onAuthConfirmationOTP(String message);

    /**
     * Lock warning callback with no arguments. Both shown listener base classes default it to
     * doing nothing.
     */
    void onUserLockWarning();

    /**
     * Delivers every expiry warning in one call as an array, not one call per warning.
     */
    void onAuthExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarning);

    /**
     * Called when the authenticator failed to validate the user.
     * @param authenticator     Object representing the {@link Authenticator} that the user attempted to use
     * @param FIDOMessage       The message provided from the FIDO server.
     */
    void onSubmitFailedAttemptComplete(Authenticator authenticator, String FIDOMessage);

    /**
     * Called when submitting a failed attempt fails.
     * @param errorCode     Code of the {@link com.qualevik.fido.client.sdk.core.Error} that occurred
     * @param errorMessage  A description of the error that occurred
     */
    void onSubmitFailedAttemptFailed(int errorCode, String errorMessage);
}
