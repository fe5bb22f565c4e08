package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's RegistrationResponse (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class RegistrationResponse extends UafProtocolMessageBase {
    public String fcParams;
    public AuthenticatorSignAssertion[] assertions;
}
