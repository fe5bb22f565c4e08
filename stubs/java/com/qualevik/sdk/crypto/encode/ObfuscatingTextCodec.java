package com.qualevik.sdk.crypto.encode;

import java.nio.charset.StandardCharsets;

/** Stand-in for the authenticator SDK's ObfuscatingTextCodec (its core is not in the tree): only the members the SDK's present files call. */
public class ObfuscatingTextCodec {
    public void ensureRandom() {
    }

    /** Kept as plain UTF-8 bytes here. */
    public byte[] encodeString(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public String decodeBytes(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
