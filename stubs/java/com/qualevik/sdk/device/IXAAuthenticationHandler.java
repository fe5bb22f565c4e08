package com.qualevik.sdk.device;

/** Stand-in for the authenticator SDK's IXAAuthenticationHandler (its core is not in the tree): only the members the SDK's present files call. */
public interface IXAAuthenticationHandler {
}
