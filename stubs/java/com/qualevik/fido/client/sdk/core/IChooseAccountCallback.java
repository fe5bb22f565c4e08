package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.AccountInfo;

/** Stand-in for the FIDO client SDK's IChooseAccountCallback (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface IChooseAccountCallback {
    default void onChooseAccountComplete(AccountInfo account) {
    }
}
