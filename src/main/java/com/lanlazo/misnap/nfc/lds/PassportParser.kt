/*
 * For PASSPORT or ID documents, buffers the data and parses it as a PersonalDetailsFile; parse
 * converts it to CardHolderAdditionalDetails carrying the raw bytes' hex, and returns null for
 * every other document type.
 */
package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.core.MiSnapSettings
import java.io.InputStream

class PassportParser(
    docType: MiSnapSettings.Nfc.Advanced.DocType,
    inputStream: InputStream,
) {
    private val rawBytes: ByteArray = inputStream.readRawBytes()
    private val dataStream = rawBytes.toInputStream()

    private val passport: PersonalDetailsFile? = when (docType) {
        MiSnapSettings.Nfc.Advanced.DocType.PASSPORT, MiSnapSettings.Nfc.Advanced.DocType.ID -> PersonalDetailsFile(dataStream)
        else -> null
    }

    fun parse(): CardHolderAdditionalDetails? = passport?.toCardHolderDetails()
        ?.apply { hexString = rawBytes.toHexString() }
}
