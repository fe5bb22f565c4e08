package com.qualevik.fido.client.sdk.dereg;

import android.content.Context;

import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;

/** Stand-in for the FIDO client SDK's DeregistrationRequest2 (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class DeregistrationRequest2 {
    /** Removes every registered key; none exists, since initialisation never succeeds. */
    public void deregister(Context context, IUafDeregistrationCallback callback) {
        callback.onUafDeregistrationComplete();
    }

    public void deregisterForKey(Context context, String appId, String username, IUafDeregistrationCallback callback) {
        callback.onUafDeregistrationComplete();
    }
}
