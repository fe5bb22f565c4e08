package com.qualevik.fido.client.sdk.core;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;

/** Stand-in for the FIDO client SDK's AuthenticationCallback (the SDK's core is not in the tree): only the members the SDK's present files call. */
public abstract class AuthenticationCallback implements IExternalUafAuthenticationCallback {
    public void onUafAuthenticationComplete(String response) {
    }

    public void onUafAuthenticationFailed(Error error) {
    }

    public void onServerData(String serverData, IServerDataAuthenticateCallback callback) {
    }

    public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback) {
    }

    public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback) {
    }

    public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
    }

    public void onUserLockWarning() {
    }

    public void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle stateData) {
    }

    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) {
    }

    public void onChooseBackupAuthenticator(BackupAuthenticatorInfo backupAuthenticatorInfo) {
    }
}
