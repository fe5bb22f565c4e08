/*
 * Buffers the holder-details data group and parses it at construction: EU_DL uses
 * EuHolderDetailsFile, and any other document type uses StubLdsFile. parse returns the resulting
 * OptionalDetails with the raw bytes' hex attached.
 */
package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.core.MiSnapSettings
import java.io.InputStream
import org.jmrtd.lds.AbstractTaggedLDSFile

class HolderDetailsParser(
    docType: MiSnapSettings.Nfc.Advanced.DocType,
    inputStream: InputStream,
) {
    private val rawBytes: ByteArray = inputStream.readRawBytes()
    private val dataStream = rawBytes.toInputStream()

    private val file: AbstractTaggedLDSFile = when (docType) {
        MiSnapSettings.Nfc.Advanced.DocType.EU_DL -> EuHolderDetailsFile(dataStream)
        else -> StubLdsFile(dataStream)
    }

    fun parse(): OptionalDetails {
        val details =  when (file) {
            is EuHolderDetailsFile -> file.getDetails()
            else -> (file as StubLdsFile).getDetails()
        }
        details.setHexString(rawBytes.toHexString())
        return details
    }
}
