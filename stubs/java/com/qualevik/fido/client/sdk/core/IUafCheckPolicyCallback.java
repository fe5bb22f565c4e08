package com.qualevik.fido.client.sdk.core;

/** Stand-in for the FIDO client SDK's IUafCheckPolicyCallback (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface IUafCheckPolicyCallback {
    default void onUafCheckPolicyComplete() {
    }
    default void onUafCheckPolicyFailed(int code, String message) {
    }
}
