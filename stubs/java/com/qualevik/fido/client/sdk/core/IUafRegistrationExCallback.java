package com.qualevik.fido.client.sdk.core;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;

/** Stand-in for the FIDO client SDK's IUafRegistrationExCallback (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface IUafRegistrationExCallback {
    default void onUafRegistrationComplete(String uafResponse) {
    }
    default void onUafRegistrationFailed(Error error) {
    }
    default void onServerData(String serverData, IServerDataAuthenticateCallback callback) {
    }
    default void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback) {
    }
    default void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback) {
    }
    default void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
    }
    default void onUserLockWarning() {
    }
    default void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle stateData) {
    }
    default void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) {
    }
    default void onChooseBackupAuthenticator(BackupAuthenticatorInfo backupAuthenticatorInfo) {
    }
}
