package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's Extension (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class Extension {
    public String id;
    public String data;
    public boolean fail_if_unknown;
}
