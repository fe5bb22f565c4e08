package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's OperationHeader (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class OperationHeader {
    public Version upv;
    public Operation op;
    public String appID;
    public String serverData;
    public Extension[] exts;
}
