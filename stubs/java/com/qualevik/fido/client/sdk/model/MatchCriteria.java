package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's MatchCriteria (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class MatchCriteria {
    public String[] aaid;
    public String[] keyIDs;
}
