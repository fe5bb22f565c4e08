/*
 * Fills in NFC-reading values on top of MiSnapSettings.Nfc: a document standard string per
 * document type, a sound-and-vibration fallback, and false for unset redaction and portrait flags.
 * It also gives a document type that must be set or derivable from the MRZ.
 */
@file:JvmName("NfcSettings")

package com.lanlazo.misnap.nfc

import com.lanlazo.misnap.core.MiSnapSettings
import com.lanlazo.misnap.core.Mrz1Line
import com.lanlazo.misnap.core.MrzData

const val EU_DL_DOCUMENT_STANDARD = "eu_edl"
const val ICAO_DOCUMENT_STANDARD = "icao_9303"

internal fun MiSnapSettings.Nfc.Advanced.DocType.getNfcDocumentStandard(): String {
    return when (this) {
        MiSnapSettings.Nfc.Advanced.DocType.EU_DL -> EU_DL_DOCUMENT_STANDARD
        else -> ICAO_DOCUMENT_STANDARD
    }
}

/**
 * Inside the getter the name resolves to the member, so an unset value yields VIBRATE_ONLY.
 */
internal val MiSnapSettings.Nfc.soundAndVibration
    get() = soundAndVibration ?: MiSnapSettings.Nfc.SoundAndVibration.default_()

internal fun MiSnapSettings.Nfc.SoundAndVibration.Companion.default_(): MiSnapSettings.Nfc.SoundAndVibration =
    MiSnapSettings.Nfc.SoundAndVibration.VIBRATE_ONLY

internal fun MiSnapSettings.Nfc.shouldRedactOptionalData() = redactOptionalData ?: false

internal fun MiSnapSettings.Nfc.shouldSkipPortraitImage() = skipPortraitImage ?: false

internal fun MiSnapSettings.Nfc.requireDocType(): MiSnapSettings.Nfc.Advanced.DocType {
    // An explicit docType wins over the MRZ. A one-line MRZ means EU_DL, a code like "P<" means
    // PASSPORT and "ID" means ID, while an empty code or a missing MRZ throws.
    return advanced.docType ?: mrz?.let {
        when (it) {
            is Mrz1Line -> MiSnapSettings.Nfc.Advanced.DocType.EU_DL
            is MrzData -> {
                when {
                    it.documentCode.startsWith("P", ignoreCase = true) -> MiSnapSettings.Nfc.Advanced.DocType.PASSPORT
                    it.documentCode.isNotEmpty() -> MiSnapSettings.Nfc.Advanced.DocType.ID
                    else -> null
                }
            }
        }
    } ?: throw IllegalArgumentException("Required parameter 'docType' is missing from MiSnapSettings")
}
