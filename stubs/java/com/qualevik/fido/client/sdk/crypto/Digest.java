package com.qualevik.fido.client.sdk.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for the FIDO client SDK's Digest (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class Digest {
    public static byte[] digest(byte[] data, String algorithm) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }
}
