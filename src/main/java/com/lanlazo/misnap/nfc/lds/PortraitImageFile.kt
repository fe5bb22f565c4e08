/*
 * Parses and re-encodes a tagged data group whose outer tag, 103, is passed to the superclass, and
 * which holds a one-byte image MIME type followed by the raw image bytes. readContent stores both
 * values, and writeContent writes them back as the same two TLVs in the same order. getImageBytes
 * hands out the stored image.
 */
package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.nfc.util.NfcUtil
import java.io.InputStream
import java.io.OutputStream
import net.sf.scuba.tlv.TLVInputStream
import net.sf.scuba.tlv.TLVOutputStream
import org.jmrtd.lds.AbstractTaggedLDSFile

class PortraitImageFile(inputStream: InputStream) :
    AbstractTaggedLDSFile(103, inputStream) {
    /*
    PortraitImageInfo ::= SEQUENCE {
        imageMimeType   INTEGER  {@0x89},
        image           OCTET STRING {@0x5F43},
        ...
    }
     */
    private var mimeType: Byte = 0
    private lateinit var imageBytes: ByteArray

    /**
     * Returns the stored array itself, so changes the caller makes to it also change what
     * writeContent writes.
     */
    fun getImageBytes(): ByteArray {
        return imageBytes
    }

    /**
     * The order is fixed, tag 137 first and then tag 24387; any other tag throws
     * IllegalArgumentException naming expected and found tags in hex.
     */
    override fun readContent(inputStream: InputStream) {
            val tlvIn = inputStream as? TLVInputStream ?: TLVInputStream(inputStream)
            var tag: Int

            tag = tlvIn.readTag()
            if (137 != tag) {
                throw IllegalArgumentException(
                    "Expected IMAGE_MIME_TYPE_TAG (" + NfcUtil.toHexString(137) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            // The MIME type must be a single byte equal to 3 or 4; any other length or value is
            // rejected.
            if (1 != tlvIn.readLength()) {
                throw IllegalArgumentException("Wrong length of Image Mime Type")
            }
            mimeType = tlvIn.readValue().first()
            if (mimeType.toInt() != 3 && mimeType.toInt() != 4) {
                throw IllegalArgumentException("Invalid IMAGE_MIME_TYPE (${mimeType.toInt()})")
            }

            tag = tlvIn.readTag()
            if (24387 != tag) {
                throw IllegalArgumentException(
                    "Expected IMAGE_TAG (" + NfcUtil.toHexString(24387) +
                        "), found " + NfcUtil.toHexString(tag)
                )
            }
            tlvIn.readLength()
            // The image value is kept exactly as read, with no check of its format or size, and
            // nothing after it is parsed.
            imageBytes = tlvIn.readValue()
            tlvIn.close()
    }

    override fun writeContent(outputStream: OutputStream) {
        val out = outputStream as? TLVOutputStream ?: TLVOutputStream(outputStream)

        out.writeTag(137)
        out.writeValue(byteArrayOf(mimeType))
        out.writeValueEnd() // IMAGE_MIME_TYPE_TAG

        out.writeTag(24387)
        out.writeValue(imageBytes)
        out.writeValueEnd() // IMAGE_TAG
    }
}
