package com.qualevik.fido.client.sdk.model;

/** Stand-in for the FIDO client SDK's Version (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class Version {
    public int major;
    public int minor;

    public Version() {
    }

    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }
}
