package com.qualevik.fido.client.sdk.tlv;

/** Stand-in for the FIDO client SDK's TlvReader2 (the SDK's core is not in the tree): only the members the SDK's present files call. */
public class TlvReader2 {
    /** A TLV tag or length: two bytes, little-endian. */
    public static int readInt(TlvReader reader) {
        byte[] bytes = reader.readBytes(2);
        return bytes.length < 2 ? -1 : (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8);
    }
}
