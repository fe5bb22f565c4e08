package com.lanlazo.misnap.workflow

import com.lanlazo.misnap.core.Barcode
import com.lanlazo.misnap.core.DocumentClassification
import com.lanlazo.misnap.core.DocumentExtraction
import com.lanlazo.misnap.core.MiSnapMibiData
import com.lanlazo.misnap.core.UserAction
import com.lanlazo.misnap.nfc.MiSnapNfcReader

/**
 * Contains the final data of a MiSnap workflow session.
 */
@kotlinx.serialization.Serializable
sealed class MiSnapFinalResult {

    /**
     * The final results from a session that processed barcode data.
     */
    @kotlinx.serialization.Serializable
    class BarcodeSession(
        val jpegImage: ByteArray,
        val video: ByteArray? = null,
        val barcode: Barcode? = null,
        val warnings: List<UserAction>,
        val misnapMibiData: MiSnapMibiData,
        val licenseExpired: Boolean,
        val rts: String? = null
    ) : MiSnapFinalResult()

    /**
     * The final results from a session that processed document data.
     */
    @kotlinx.serialization.Serializable
    class DocumentSession(
        val jpegImage: ByteArray,
        val video: ByteArray? = null,
        val extraction: DocumentExtraction?,
        val classification: DocumentClassification?,
        val barcode: Barcode?,
        val warnings: List<UserAction>,
        val misnapMibiData: MiSnapMibiData,
        val licenseExpired: Boolean,
        val rts: String? = null
    ) : MiSnapFinalResult()

    /**
     * The final results from a session that processed user face data.
     */
    @kotlinx.serialization.Serializable
    class FaceSession(
        val jpegImage: ByteArray,
        val video: ByteArray? = null,
        val warnings: List<UserAction>,
        val misnapMibiData: MiSnapMibiData,
        val licenseExpired: Boolean,
        val rts: String? = null,
        val aIBasedRts: ByteArray? = null
    ) : MiSnapFinalResult()

    /**
     * The final results from a session that processed NFC Chip data.
     */
    @kotlinx.serialization.Serializable
    class NfcSession(
        val nfcData: MiSnapNfcReader.ChipData,
        val misnapMibiData: MiSnapMibiData,
        val licenseExpired: Boolean
    ) : MiSnapFinalResult()

    /**
     * The final results from a session that processed a user's voice.
     */
    @kotlinx.serialization.Serializable
    class VoiceSession(
        val voiceSamples: List<ByteArray>,
        val phrase: String,
        val misnapMibiData: List<MiSnapMibiData>,
        val licenseExpired: Boolean,
        val rts: List<String?> = emptyList()
    ) : MiSnapFinalResult()
}
