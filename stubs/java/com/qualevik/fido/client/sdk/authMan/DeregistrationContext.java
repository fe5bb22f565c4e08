package com.qualevik.fido.client.sdk.authMan;

import com.qualevik.fido.client.sdk.model.DeregistrationRequest;

/** Stand-in for the FIDO client SDK's DeregistrationContext (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class DeregistrationContext {
    public String appID;
    public DeregistrationRequest request;
}
