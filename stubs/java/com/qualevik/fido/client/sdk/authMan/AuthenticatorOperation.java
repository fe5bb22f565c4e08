package com.qualevik.fido.client.sdk.authMan;

import com.qualevik.fido.client.sdk.core.Error;

/** Stand-in for the FIDO client SDK's AuthenticatorOperation (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class AuthenticatorOperation {
    /** Told when an operation on one authenticator ends. */
    public interface OperationCallback {
        void onComplete();

        void onError(Error error);
    }
}
