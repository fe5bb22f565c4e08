/*
 * Buffers the identity data group and parses it at construction, as EuDlFile for EU_DL or as
 * MrzDg1File for PASSPORT or ID. parse returns the resulting UploadUiState with the hex of the
 * whole raw input attached.
 */
package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.core.MiSnapSettings
import java.io.InputStream
import org.jmrtd.lds.AbstractTaggedLDSFile

class IdentityParser(
    docType: MiSnapSettings.Nfc.Advanced.DocType,
    inputStream: InputStream,
) {
    private val rawBytes: ByteArray = inputStream.readRawBytes()
    private val dataStream = rawBytes.toInputStream()

    /**
     * Any other document type leaves file null, and parse then returns null without parsing
     * anything.
     */
    private val file: AbstractTaggedLDSFile? = when (docType) {
        MiSnapSettings.Nfc.Advanced.DocType.EU_DL -> EuDlFile(dataStream)
        MiSnapSettings.Nfc.Advanced.DocType.PASSPORT, MiSnapSettings.Nfc.Advanced.DocType.ID -> MrzDg1File(dataStream)
        else -> null
    }

    fun parse(): UploadUiState? {
        val state =  when (file) {
            null -> return null
            is MrzDg1File -> file.readMrzData()
            is EuDlFile -> file.toChipData()
            else -> return null
        }
        state.setHexString(rawBytes.toHexString())
        return state
    }
}
