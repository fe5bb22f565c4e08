package com.qualevik.fido.client.sdk.authMan;

import android.content.Context;

/** Stand-in for the FIDO client SDK's AuthenticatorCategory (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class AuthenticatorCategory {
    /** Where an authenticator lives. */
    public enum AuthenticatorType {
        Embedded, ADoS, External
    }

    private final String id;
    private final AuthenticatorType type;

    public AuthenticatorCategory(String id, AuthenticatorType type) {
        this.id = id;
        this.type = type;
    }

    public String getId() { return id; }

    public AuthenticatorType getType() { return type; }

    public void deregister(Context context, DeregistrationContext deregistrationContext, AuthenticatorOperation.OperationCallback callback) {
        callback.onComplete();
    }
}
