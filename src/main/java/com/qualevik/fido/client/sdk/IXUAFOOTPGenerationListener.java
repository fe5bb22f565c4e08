package com.qualevik.fido.client.sdk;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;

/**
 * Listener behind generateOOTP and generateOOTPHeadless through OOTPGenerationEventListener. It
 * has success and failure callbacks and both selection styles: onAuthListAvailable with arrays and
 * onReadyToAuthenticate with a choice group. Unlike BaseAuthenticatorEventListener, it has no
 * lock, expiry or OTP confirmation callbacks. OOTPGenerationEventListener leaves only
 * onOOTPGenerated and onOOTPGenerationFailed abstract.
 */
public interface IXUAFOOTPGenerationListener {
    /**
     * This method is called on successful completion of an OOTP generation operation.
     * @param ootp string containing an OOTP
     * @param username username that the OOTP is registered to
     * @param authenticators list of  {@link Authenticator}s associated with the OOTP generation
     * @param extensions extensions bundle
     */
    void onOOTPGenerated(String ootp, String username, Authenticator[] authenticators, Bundle extensions);

    /**
     * Called when OOTP generation fails
     * @param error {@link com.qualevik.fido.client.sdk.core.Error}
     */
    void onOOTPGenerationFailed(com.qualevik.fido.client.sdk.core.Error error);

    /**
     * Called to provide the authenticator to user to use.
     * @param Authenticators An array of {@link Authenticator} arrays.<br/>
     *                       The outer array corresponds to the policies in the server policy response
     *                       with the inner array representing the {@link Authenticator} sets registered for that policy.
     *                       <br/>
     *                       Should return a single selected {@link Authenticator} from each inner array using
     *                       {@link IXUAF#submitUserSelectedAuth(Authenticator[])} <br/>
     */
    void onAuthListAvailable(Authenticator[][] Authenticators);
    /**
     * This interface is called by the SDK when the user has to select from a list of available accounts.
     * @param AccountInfos An array of {@link AccountInfo} objects representing the account details.
     */
     void onAccountListAvailable(AccountInfo[] AccountInfos);

    /**
     * This interface is called by the SDK when the user has to check the transaction being processed.
     * @param transactionObj A {@link Transaction} object.
     */
    void onDisplayTransaction(Transaction transactionObj);

    /**
     * Called to provide the authenticator to user to start authentication.
     */
    void onReadyToAuthenticate(AuthenticatorChoiceGroup authenticatorsChoiceGroup);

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
