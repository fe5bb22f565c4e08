package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's Authenticator (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class Authenticator {
    public String aaid;
    public String title;
    public String description;
    public String icon;

    public String getAaid() { return aaid; }
}
