package com.qualevik.fido.client.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Stand-in for the FIDO client SDK's Base64Decoder (the SDK's core is not in the tree): only the members the SDK's present files call. */
public interface Base64Decoder {
    void decode(String data, ByteArrayOutputStream out) throws IOException;
}
