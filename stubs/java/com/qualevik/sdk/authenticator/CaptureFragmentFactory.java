package com.qualevik.sdk.authenticator;

/** Stand-in for the authenticator SDK's CaptureFragmentFactory (its core is not in the tree): only the members the SDK's present files call. */
public interface CaptureFragmentFactory {
}
