/*
 * Holds the state shared by authentication tasks over authenticators of type T. Initialisation
 * turns each key ID of the accepted AAID entry into an AssertionResponse holding an item made by
 * createItem. It then stores the entry, request and callback for subclasses to read through the
 * protected getters.
 */
package com.qualevik.fido.client.sdk.auth;

import android.content.Context;

import com.qualevik.fido.client.sdk.authMan.AcceptedAaidEntry;
import com.qualevik.fido.client.sdk.authMan.AuthRequest2;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorBase;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorItem;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorTask;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorTask.AuthResultCallback;
import com.qualevik.fido.client.sdk.authMan.AuthenticatorTaskBase;
import com.qualevik.fido.client.sdk.core.ErrorFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAuthTask<T extends AuthenticatorBase> extends AuthenticatorTaskBase implements AuthenticatorTask {

    private AuthRequest2 authMan;
    private AuthResultCallback callback;
    /**
     * Filled in key-ID order during initialize and never cleared, so the list grows on each call.
     */
    private List<AssertionResponse<T>> items = new ArrayList<>();

    public AbstractAuthTask(Context context) {
        super(context);
    }

    @Override
    public void initialize(Context context, AcceptedAaidEntry triplet, AuthRequest2 authMan, AuthResultCallback callback) {
        for (String keyId : triplet.getKeyIds()) {
            AuthenticatorItem item;
            try {
                item = createItem(triplet, keyId);
            } catch (Exception e) {
                callback.onFailure(ErrorFactory.createError(context, ErrorFactory.UNEXPECTED_ERROR_CODE));
                return;
            }
            AssertionResponse<T> assertionItem = new AssertionResponse<>();
            assertionItem.item = item;
            items.add(assertionItem);
        }

        setEntry(triplet);

        this.authMan = authMan;
        this.callback = callback;
    }

    protected AuthResultCallback getCallback() {
        return callback;
    }

    protected AuthRequest2 getAuthMan() {
        return authMan;
    }

    /**
     * Returns a list of {@link AssertionResponse} objects.
     * @return
     *          list of {@link AssertionResponse}
     */
    protected List<AssertionResponse<T>> getItems() {
        return items;
    }
}
