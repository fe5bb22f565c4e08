package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's ChannelBinding (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class ChannelBinding {
    public String serverEndPoint;
    public String tlsServerCertificate;
    public String tlsUnique;
    public String cid_pubkey;
}
