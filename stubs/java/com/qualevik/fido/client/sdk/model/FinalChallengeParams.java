package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's FinalChallengeParams (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class FinalChallengeParams {
    public String appID;
    public String challenge;
    public String facetID;
    public ChannelBinding channelBinding;
}
