package com.qualevik.fido.client.sdk.reg;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.IUafCancellableClientOperation;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;

/** Stand-in for the FIDO client SDK's RegistrationOperation (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class RegistrationOperation implements IUafCancellableClientOperation {
    /** Processes a UAF registration request; the SDK is never initialised, so it fails at once. */
    public void register(Context context, String uafRequest, Bundle extras, IUafRegistrationExCallback callback) {
        callback.onUafRegistrationFailed(ErrorFactory.createError(context, ErrorFactory.SDK_NOT_INITIALISED_CODE));
    }

    @Override
    public void cancelAuthenticationUI() {
    }
}
