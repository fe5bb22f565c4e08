package com.qualevik.fido.client.sdk;

/** Stand-in for the FIDO client SDK's IXUAFCommServiceListener (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface IXUAFCommServiceListener {
    void onComplete(ServerCommResult result);
}
