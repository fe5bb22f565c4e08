package com.qualevik.fido.client.sdk.core;

/** Stand-in for the FIDO client SDK's IServerDataAuthenticateCallback (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface IServerDataAuthenticateCallback {
    default void onServerAuthenticateComplete(String response, short responseCode) {
    }
}
