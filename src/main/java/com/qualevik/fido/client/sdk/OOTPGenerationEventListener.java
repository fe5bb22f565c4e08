package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;

/**
 * Every selection, transaction and failed-attempt callback is an empty no-op here. Subclasses must
 * implement only onOOTPGenerated and onOOTPGenerationFailed, and override the others that their
 * flow needs.
 */
public abstract class OOTPGenerationEventListener implements IXUAFOOTPGenerationListener {
    /**
     *This interface is called by the SDK when the user has to select from a list of available accounts.
     * @param AccountInfos An array of {@link AccountInfo} objects representing the account details.
     * <br/>
     */
    @Override
    public void onAccountListAvailable(AccountInfo[] AccountInfos) {
    }

    /**
     * Called to provide the authenticator to user to use.
     * @param Authenticators An array of {@link Authenticator} arrays.<br/>
     * The outer array corresponds to the policies in the server policy response
     * with the inner array representing the {@link Authenticator} sets registered for that policy.
     */
    @Override
    public void onAuthListAvailable(Authenticator[][] Authenticators) {
    }

    @Override
    public void onDisplayTransaction(Transaction transactionObj) {

    }

    /**
     * Empty by default. A headless OOTP flow must override this to receive the
     * AuthenticatorChoiceGroup.
     */
    @Override
    public void onReadyToAuthenticate(AuthenticatorChoiceGroup authenticatorChoiceGroup) {

    }

    @Override
    public void onSubmitFailedAttemptComplete(Authenticator authenticator, String FIDOMessage) {

    }

    @Override
    public void onSubmitFailedAttemptFailed(int errorCode, String errorMessage) {

    }
}
