/*
 * Parses a DG15 file from the stream and pairs its public key with the raw file bytes as hex.
 */
package com.lanlazo.misnap.nfc.lds

import org.jmrtd.lds.icao.DG15File
import java.io.InputStream

class ActiveAuthenticationReader(inputStream: InputStream) {
    /**
     * The stream is read once into memory so the same bytes can be both parsed and hex-encoded.
     */
    private val rawBytes = inputStream.readAllBytes()
    private val rawStream = rawBytes.inputStream()

    private val cardActiveAuthenticationDetailsFile = DG15File(rawStream)

    fun toActiveAuthenticationDetails(): CardActiveAuthenticationDetails {
        return CardActiveAuthenticationDetails(
            cardActiveAuthenticationDetailsFile.publicKey,
            rawBytes.toHexString()
        )
    }
}
