package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's Policy (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class Policy {
    public MatchCriteria[][] accepted;
    public MatchCriteria[] disallowed;
}
