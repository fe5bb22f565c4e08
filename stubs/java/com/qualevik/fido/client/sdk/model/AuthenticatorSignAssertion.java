package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's AuthenticatorSignAssertion (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class AuthenticatorSignAssertion {
    public String assertionScheme;
    public String assertion;
    public Extension[] exts;
}
