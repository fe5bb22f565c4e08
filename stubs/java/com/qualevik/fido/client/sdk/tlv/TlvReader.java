package com.qualevik.fido.client.sdk.tlv;

import java.io.ByteArrayInputStream;

/** Stand-in for the FIDO client SDK's TlvReader (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class TlvReader extends ByteArrayInputStream {
    public TlvReader(byte[] data) {
        super(data);
    }

    public byte[] readBytes(int count) {
        byte[] bytes = new byte[Math.min(count, available())];
        read(bytes, 0, bytes.length);
        return bytes;
    }

    public byte[] readRemaining() {
        return readBytes(available());
    }

    @Override
    public void close() {
    }
}
