/*
 * Builds one registration binding per accepted AAID and keeps the authenticator-set state and
 * result callback for subclasses to read. initialise must run before the getters return anything
 * but an empty list and nulls. Subclasses reach the bindings, state and callback through the
 * protected getters.
 */
package com.qualevik.fido.client.sdk.reg;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.fido.client.sdk.authMan.AuthCallbacks;
import com.qualevik.fido.client.sdk.authMan.AuthSessionBase;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorBase;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorSetState;
import com.qualevik.fido.client.sdk.authMan.OperationHolder;
import com.qualevik.fido.client.sdk.core.ErrorFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRegisterSession<T extends AuthenticatorBase> extends AuthSessionBase implements AuthCallbacks {

	/**
	 * Filled by initialise in the order of aaids.getAaids(). It is never cleared, so a second
	 * initialise call appends to the earlier bindings.
	 */
	private List<AuthenticatorBinding<T>> requests = new ArrayList<AuthenticatorBinding<T>>();
	private AuthCallback callback;
	private AuthenticatorSetState authManager;

	public AbstractRegisterSession(Context context) {
		super(context);
	}

	@Override
	public void initialise(Context context, AcceptedAaidEntry aaids, AuthenticatorSetState authManager, AuthCallback callback) {

        // If createOperation throws for any AAID, the error goes to the callback argument and
        // initialise returns at once. Bindings added so far stay in the list, initialiseAaids is
        // skipped, and authManager and callback stay unset.
        for (String aaid: aaids.getAaids()) {
            OperationHolder operation = null;
            try {
                operation = createOperation(aaids, aaid);
            } catch (Exception e) {
                callback.onError(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
                return;
            }

            AuthenticatorBinding<T> entry = new AuthenticatorBinding<T>();
            entry.operation = operation;
            requests.add(entry);
        }
        initialiseAaids(aaids);

		this.authManager = authManager;
		this.callback = callback;
	}

	protected List<AuthenticatorBinding<T>> getRequests() {
		return requests;
	}

	protected AuthCallback getCallback() {
		return callback;
	}

	protected AuthenticatorSetState getAuthManager() {
		return authManager;
	}
}
