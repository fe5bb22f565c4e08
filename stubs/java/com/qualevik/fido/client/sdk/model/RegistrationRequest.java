package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's RegistrationRequest (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class RegistrationRequest extends UafRequestWithPolicy {
    public String username;
}
