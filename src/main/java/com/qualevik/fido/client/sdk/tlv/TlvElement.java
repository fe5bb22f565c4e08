/*
 * One parsed tag-length-value entry, printable as its tag id, TlvTag name and hex value.
 */
package com.qualevik.fido.client.sdk.tlv;

import com.qualevik.sdk.crypto.util.HexCodec;

public class TlvElement {

    public int tagId;
    public int length;
    public byte[] value;
    /**
     * Stays 0 unless the parser met an unknown tag.
     */
    public int statusCode = 0;

    @Override
    public String toString() {

        String output = "Tag id:" + tagId;
        output += " Tag name: " + TlvTag.nameOf(tagId);
        if (value != null) {
            output += " Tag value:" + HexCodec.encode(value);
        }
        return output;
    }
}
