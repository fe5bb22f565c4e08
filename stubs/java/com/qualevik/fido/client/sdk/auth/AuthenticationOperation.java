package com.qualevik.fido.client.sdk.auth;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;

/** Stand-in for the FIDO client SDK's AuthenticationOperation (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class AuthenticationOperation implements IUafCancellableClientOperation {
    /** Processes a UAF authentication request; the SDK is never initialised, so it fails at once. */
    public void processRequest(Context context, String uafRequest, Bundle extras, IFidoSdk.AuthenticatorFilter filter, AuthenticationCallback callback) {
        callback.onUafAuthenticationFailed(ErrorFactory.createError(context, ErrorFactory.SDK_NOT_INITIALISED_CODE));
    }

    public void authenticate(Context context, String uafRequest, Bundle extras, IFidoSdk.AuthenticatorFilter filter, AuthenticationCallback callback) {
        processRequest(context, uafRequest, extras, filter, callback);
    }

    @Override
    public void cancelAuthenticationUI() {
    }
}
