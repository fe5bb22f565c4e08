package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Transaction;

/** Stand-in for the FIDO client SDK's IDisplayTransactionCallback (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface IDisplayTransactionCallback {
    default void onDisplayTransactionComplete(Transaction transaction) {
    }
    default void onDisplayTransactionFailed(String message) {
    }
}
