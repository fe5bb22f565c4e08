package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Authenticator;

/** Stand-in for the FIDO client SDK's IChooseAuthenticatorCallback (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface IChooseAuthenticatorCallback {
    default void onChooseAuthenticatorComplete(Authenticator[] authenticators) {
    }
    default void onChooseAuthenticatorComplete(Authenticator[][] authenticators) {
    }
}
