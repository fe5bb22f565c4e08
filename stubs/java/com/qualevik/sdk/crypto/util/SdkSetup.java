package com.qualevik.sdk.crypto.util;

/** Stand-in for the authenticator SDK's SdkSetup (its core is not in the tree): only the members the SDK's present files call. */
public class SdkSetup {
    /** Nothing to set up beyond what the platform provides. */
    public static void setUp() {
    }
}
