/*
 * Turns the stream into bytes, keeps what follows the outer TLV tag and length, and parses the
 * full bytes as a SODFile. toCardSecurityDocument pairs the SOD digest algorithms and data group
 * hashes with that inner content as hex.
 */
package com.lanlazo.misnap.nfc.lds

import java.io.ByteArrayInputStream
import java.io.InputStream
import net.sf.scuba.tlv.TLVInputStream
import org.jmrtd.lds.SODFile

class DataGroupFile(inputStream: InputStream) {

    private val rawBytes = inputStream.toByteArray()
    private val truncatedRawBytes: ByteArray
    private val rawStream: ByteArrayInputStream
    private val sodFile: SODFile

    init {
        val tlvInputStream = TLVInputStream(rawBytes.toInputStream())
        tlvInputStream.readTag() // skip the outer tag
        tlvInputStream.readLength()
        truncatedRawBytes = tlvInputStream.readBytes() // everything after the outer tag and length
        // A new stream from the start is needed because tlvInputStream is already past the outer
        // tag, which SODFile reads itself.
        rawStream = rawBytes.toInputStream()
        sodFile = SODFile(rawStream)
    }

    fun toCardSecurityDocument() = CardSecurityDocument(
        sodFile.digestAlgorithm,
        sodFile.signerInfoDigestAlgorithm,
        sodFile.dataGroupHashes,
        truncatedRawBytes.toHexString(),
    )
}
