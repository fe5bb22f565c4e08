package com.qualevik.fido.client.sdk;

import com.qualevik.fido.client.sdk.core.Error;

import java.util.List;

/** Stand-in for the FIDO client SDK's IXUAFInitialiseListener (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface IXUAFInitialiseListener {
    void onInitialiseComplete();
    void onInitialiseFailed(int code, String message);
    void onInitialiseWarnings(List<Error> warnings);
}
