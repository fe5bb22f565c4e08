package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's UafRequestWithPolicy (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class UafRequestWithPolicy extends UafProtocolMessageBase {
    public String challenge;
    public Policy policy;
}
