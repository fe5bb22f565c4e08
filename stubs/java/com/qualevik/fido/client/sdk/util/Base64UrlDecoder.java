package com.qualevik.fido.client.sdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Stand-in for the FIDO client SDK's Base64UrlDecoder (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class Base64UrlDecoder implements Base64Decoder {
    @Override
    public void decode(String data, ByteArrayOutputStream out) throws IOException {
        out.write(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
    }
}
