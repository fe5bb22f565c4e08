/*
 * Buffers an image data group and parses it as a PortraitImageFile for EU driving licences or as a
 * DG7 file for passports and IDs. It then returns the images together with the raw bytes as hex.
 */
package com.lanlazo.misnap.nfc.lds

import com.lanlazo.misnap.core.MiSnapSettings
import org.jmrtd.lds.AbstractTaggedLDSFile
import org.jmrtd.lds.icao.DG7File
import java.io.InputStream

class CardImageReader(
    docType: MiSnapSettings.Nfc.Advanced.DocType,
    inputStream: InputStream
) {
    private val rawBytes = inputStream.readAllBytes()
    private val rawStream = rawBytes.inputStream()

    /**
     * This when is an exhaustive expression over DocType, so any new document type needs a branch
     * here.
     */
    private val cardHolderSignatureFile: AbstractTaggedLDSFile = when (docType) {
        MiSnapSettings.Nfc.Advanced.DocType.EU_DL -> PortraitImageFile(rawStream)
        MiSnapSettings.Nfc.Advanced.DocType.PASSPORT,
        MiSnapSettings.Nfc.Advanced.DocType.ID -> DG7File(rawStream)
    }

    /**
     * DG7 images whose toJpegBytes gives null are dropped, so the returned list may be empty.
     */
    fun read(): CardHolderSignature? = when (val file = cardHolderSignatureFile) {
        is PortraitImageFile -> CardHolderSignature(listOf(file.imageBytes), rawBytes.toHexString())

        is DG7File -> CardHolderSignature(
            file.getImages().mapNotNull {
                it.toJpegBytes()
            },
            rawBytes.toHexString()
        )

        else -> null
    }
}
