/*
 * Reads and writes the file with outer tag 0x60 through jmrtd's tagged-file base, whose
 * constructor calls readContent on the stream. The content must be a 0x5f01 object of exactly two
 * version bytes, then a 0x5c object whose bytes each become one tag; writeContent emits the same
 * two objects back.
 */
package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.nfc.util.NfcUtil
import java.io.InputStream
import java.io.OutputStream
import net.sf.scuba.tlv.TLVInputStream
import net.sf.scuba.tlv.TLVOutputStream
import org.jmrtd.lds.AbstractTaggedLDSFile

class EuDlLdsFile(inputStream: InputStream): AbstractTaggedLDSFile(EF_TAG_EU, inputStream) {

    companion object {
        private const val LDS_VERSION_TAG = 0x5f01
        private const val TAG_LIST_TAG = 0x5c
        const val EF_TAG_EU = 0x60
    }

    private lateinit var versionBytes: ByteArray
    /**
     * Joins the two signed bytes in decimal with a dot, e.g. bytes 1 and 0 give "1.0".
     */
    val ldsVersion: String get() = "${versionBytes[0]}.${versionBytes[1]}"

    private lateinit var _tagList: List<Int>
    val tags: IntArray get() = _tagList.toIntArray()

    override fun readContent(inputStream: InputStream) {
        val tlvInputStream = if (inputStream is TLVInputStream) inputStream else TLVInputStream(inputStream)

        val tag1 = tlvInputStream.readTag() // LDS_VERSION_TAG
        if (tag1 != LDS_VERSION_TAG) {
            throw IllegalArgumentException("Expected LDS_VERSION_TAG (${NfcUtil.toHexString(LDS_VERSION_TAG)}), found ${NfcUtil.toHexString(tag1)}")
        }
        val length1 = tlvInputStream.readLength()
        if (length1 != 2) {
            throw IllegalArgumentException("Wrong length of LDS version object")
        }
        versionBytes = tlvInputStream.readValue()

        val tag2 = tlvInputStream.readTag() // TAG_LIST_TAG
        if (tag2 != TAG_LIST_TAG) {
            throw IllegalArgumentException("Expected TAG_LIST_TAG (${NfcUtil.toHexString(TAG_LIST_TAG)}), found ${NfcUtil.toHexString(tag2)}")
        }
        tlvInputStream.readLength()
        val bytes = tlvInputStream.readValue()
        // Each byte is sign-extended by toInt, e.g. 0x61 becomes 97 but 0x80 becomes -128.
        _tagList = bytes.map { it.toInt() }

        tlvInputStream.close()
    }

    override fun writeContent(outputStream: OutputStream) {
        val tlvOutputStream = if (outputStream is TLVOutputStream) outputStream else TLVOutputStream(outputStream)

        tlvOutputStream.writeTag(LDS_VERSION_TAG)
        tlvOutputStream.writeValue(versionBytes.sliceArray(0..1))

        tlvOutputStream.writeTag(TAG_LIST_TAG)
        // The length is the number of tags, one byte each; write keeps only the low eight bits, so
        // -128 goes out again as 0x80.
        tlvOutputStream.writeLength(_tagList.size)
        _tagList.forEach { tlvOutputStream.write(it) }

        tlvOutputStream.writeValueEnd()
    }
}
