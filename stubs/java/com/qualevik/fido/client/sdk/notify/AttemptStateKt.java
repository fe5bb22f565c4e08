package com.qualevik.fido.client.sdk.notify;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.ErrorFactory;
import com.qualevik.fido.client.sdk.core.NotifyResultCallback;

/** Stand-in for the FIDO client SDK's AttemptStateKt (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class AttemptStateKt {
    /** Hands the server's verdict on a UAF response to the authenticators; none is loaded. */
    public void notifyUafResult(Context context, String uafResponse, short responseCode, NotifyResultCallback callback) {
        callback.onNotifyUafResultComplete(ErrorFactory.createError(context, ErrorFactory.SDK_NOT_INITIALISED_CODE));
    }
}
