package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;

/**
 * This interface exposes callbacks to facilitate the process of obtaining necessary
 * authentication information during an operation.
 */

public interface IXUAFListener {

    /**
     * Called to provide the authenticator to user to use.
     * @param Authenticators An array of {@link Authenticator} arrays.<br/>
     * The outer array corresponds to the policies in the server policy response
     * with the inner array representing the {@link Authenticator} sets registered for that policy.
     * <br/>
     * Should return a single selected {@link Authenticator} from each inner array using
     * {@link IXUAF#submitUserSelectedAuth(Authenticator[])}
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
     * Receives the OTP confirmation message. It is named without the Auth prefix used in
     * BaseAuthenticatorEventListener.
     */
    void onConfirmationOTP(String message);

    /**
     * Lock warning with no arguments, the same as in BaseAuthenticatorEventListener.
     */
    void onUserLockWarning();

    /**
     * All expiry warnings are delivered in one call as an array.
     */
    void onExpiryWarning(INotifyUafResultCallback.ExpiryWarning[] expiryWarning);

    /**
     * The headless counterpart of onAuthListAvailable. It delivers an AuthenticatorChoiceGroup
     * instead of an Authenticator[][].
     */
    void onReadyToAuthenticate(AuthenticatorChoiceGroup authenticatorChoiceGroup);
}
