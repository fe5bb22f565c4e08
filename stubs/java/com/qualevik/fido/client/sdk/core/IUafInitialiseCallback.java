package com.qualevik.fido.client.sdk.core;

import java.util.List;

/** Stand-in for the FIDO client SDK's IUafInitialiseCallback (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface IUafInitialiseCallback {
    default void onUafInitialiseComplete() {
    }
    default void onUafInitialiseFailed(int errorCode, String errorMessage) {
    }
    default void onUafInitializeWarnings(List<Error> warnings) {
    }
}
