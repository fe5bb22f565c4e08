/*
 * Buffers a DG12 stream, parses it only for passport and ID documents, and returns the details
 * with the raw bytes as hex.
 */
package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.core.MiSnapSettings
import java.io.InputStream

class AdditionalDetailsReader(
    docType: MiSnapSettings.Nfc.Advanced.DocType,
    inputStream: InputStream
) {
    private val rawBytes = inputStream.readAllBytes()
    private val rawStream = rawBytes.inputStream()

    /**
     * Parsing runs at construction, so a malformed stream fails here; other document types skip
     * parsing and readDetails returns null.
     */
    private val detailsFile = when (docType) {
        MiSnapSettings.Nfc.Advanced.DocType.PASSPORT,
        MiSnapSettings.Nfc.Advanced.DocType.ID -> AdditionalCardDetailsFile(rawStream)

        else -> null
    }

    fun readDetails(): IcaoCardAdditionalDetails? =
        detailsFile?.run {
            toAdditionalDetails()?.apply {
                hexString = rawBytes.toHexString()
            }
        }

}
