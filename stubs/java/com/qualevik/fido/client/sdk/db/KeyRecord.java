package com.qualevik.fido.client.sdk.db;

/** Stand-in for the FIDO client SDK's KeyRecord (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class KeyRecord {
    private final String aaid;
    private final String keyId;

    public KeyRecord(String aaid, String keyId) {
        this.aaid = aaid;
        this.keyId = keyId;
    }

    public String getAaid() { return aaid; }

    public String getKeyId() { return keyId; }
}
