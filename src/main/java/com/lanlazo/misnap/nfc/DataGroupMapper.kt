/*
 * Translates a document type and LDS file into the card file identifier and the data group name
 * used for that file. EU_DL documents use one table and every other type uses a second. The two
 * functions are separate lookups with no shared state. Where both give a result, the data group
 * number matches the low byte of the identifier, as 0x010B with dg11.
 */
package com.lanlazo.misnap.nfc

import com.lanlazo.misnap.core.MiSnapSettings
import com.lanlazo.misnap.nfc.lds.LdsFileId

/**
 * Holds no state; callers use the companion functions directly.
 */
internal class DataGroupMapper {
    companion object {
        // File identifier of the given LDS file for the document type.
        fun tagNumber(docType: MiSnapSettings.Nfc.Advanced.DocType, fileId: LdsFileId) = when (docType) {
            // EU_DL identifiers have a zero high byte, e.g. HOLDER_SIGNATURE gives 0x0005 here
            // against 0x0107 in the other table; every value fits in a Short, so the closing
            // toShort keeps it unchanged.
            MiSnapSettings.Nfc.Advanced.DocType.EU_DL -> {
                // No else branch here, so each new LdsFileId constant needs an entry in this when
                // and in the one below.
                when (fileId) {
                    LdsFileId.HOLDER_PORTRAIT_IMAGE_INFO -> 0x0004
                    LdsFileId.HOLDER_BASIC_INFO -> 0x0001
                    LdsFileId.HOLDER_ADDITIONAL_INFO -> 0x0002
                    LdsFileId.CARD_ADDITIONAL_INFO -> 0x0003
                    LdsFileId.HOLDER_BIO_IMAGE -> 0x0006
                    LdsFileId.HOLDER_FINGERPRINT_INFO -> 0x0007
                    LdsFileId.HOLDER_IRIS_INFO -> 0x0008
                    LdsFileId.HOLDER_OPTIONAL_INFO -> 0x000B
                    LdsFileId.CARD_NON_MATCH_ALERT_INFO -> 0x000C
                    LdsFileId.CARD_ACTIVE_AUTH_INFO -> 0x000D
                    LdsFileId.CARD_ADDITIONAL_SECURITY_INFO -> 0x000E
                    LdsFileId.HOLDER_SIGNATURE -> 0x0005
                    LdsFileId.CARD_TAG_LIST -> 0x001E
                    LdsFileId.CARD_SECURITY_INFO_PACE -> 0x001C
                    LdsFileId.CARD_SECURITY_INFO_PACE_CAM -> 0x001D
                    // Shares 0x001D with the PACE_CAM entry above.
                    LdsFileId.CARD_SECURITY_DATA_OBJECT -> 0x001D
                }
            }
            else -> {
                // Every type other than EU_DL, including PASSPORT and ID, uses identifiers with
                // high byte 0x01.
                when (fileId) {
                    LdsFileId.HOLDER_BASIC_INFO -> 0x0101
                    LdsFileId.HOLDER_BIO_IMAGE -> 0x0102
                    LdsFileId.HOLDER_FINGERPRINT_INFO -> 0x0103
                    LdsFileId.HOLDER_IRIS_INFO -> 0x0104
                    LdsFileId.HOLDER_PORTRAIT_IMAGE_INFO -> 0x0105
                    LdsFileId.HOLDER_SIGNATURE -> 0x0107
                    LdsFileId.HOLDER_ADDITIONAL_INFO -> 0x010B
                    LdsFileId.CARD_ADDITIONAL_INFO -> 0x010C
                    LdsFileId.HOLDER_OPTIONAL_INFO -> 0x010D
                    LdsFileId.CARD_ACTIVE_AUTH_INFO -> 0x010F
                    LdsFileId.CARD_ADDITIONAL_SECURITY_INFO -> 0x010E
                    LdsFileId.CARD_TAG_LIST -> 0x011E
                    LdsFileId.CARD_SECURITY_INFO_PACE -> 0x011C
                    LdsFileId.CARD_SECURITY_INFO_PACE_CAM -> 0x011D
                    LdsFileId.CARD_SECURITY_DATA_OBJECT -> 0x011D
                    // Only this table rejects the non-match alert file, so the call throws instead
                    // of returning a number, while dataGroupName returns null for the same pair.
                    LdsFileId.CARD_NON_MATCH_ALERT_INFO -> throw UnsupportedOperationException()
                }
            }
        }.toShort()

        // Data group name of the given LDS file, or null when it has none.
        fun dataGroupName(docType: MiSnapSettings.Nfc.Advanced.DocType, fileId: LdsFileId) = when (docType) {
            // The same file can have a different number per table: HOLDER_BIO_IMAGE is dg6 here
            // but dg2 for other types.
            MiSnapSettings.Nfc.Advanced.DocType.EU_DL -> {
                when (fileId) {
                    LdsFileId.HOLDER_PORTRAIT_IMAGE_INFO -> null
                    LdsFileId.HOLDER_BIO_IMAGE -> "dg6"
                    LdsFileId.HOLDER_FINGERPRINT_INFO -> null
                    LdsFileId.HOLDER_IRIS_INFO -> null
                    LdsFileId.HOLDER_OPTIONAL_INFO -> "dg11"
                    LdsFileId.CARD_NON_MATCH_ALERT_INFO -> "dg12"
                    LdsFileId.HOLDER_SIGNATURE -> "dg5"
                    LdsFileId.HOLDER_BASIC_INFO -> "dg1"
                    LdsFileId.HOLDER_ADDITIONAL_INFO -> null
                    LdsFileId.CARD_ADDITIONAL_INFO -> null
                    LdsFileId.CARD_TAG_LIST -> null
                    LdsFileId.CARD_SECURITY_INFO_PACE -> null
                    LdsFileId.CARD_SECURITY_INFO_PACE_CAM -> null
                    LdsFileId.CARD_SECURITY_DATA_OBJECT -> null
                    LdsFileId.CARD_ACTIVE_AUTH_INFO -> "dg13"
                    LdsFileId.CARD_ADDITIONAL_SECURITY_INFO -> "dg14"
                }
            }
            else -> {
                // CARD_ACTIVE_AUTH_INFO is dg15 here and dg13 under EU_DL, matching the low bytes
                // 0x010F and 0x000D from tagNumber.
                when (fileId) {
                    LdsFileId.HOLDER_PORTRAIT_IMAGE_INFO -> null
                    LdsFileId.HOLDER_BASIC_INFO -> "dg1"
                    LdsFileId.CARD_ADDITIONAL_SECURITY_INFO -> "dg14"
                    LdsFileId.CARD_ACTIVE_AUTH_INFO -> "dg15"
                    LdsFileId.HOLDER_ADDITIONAL_INFO -> "dg11"
                    LdsFileId.CARD_ADDITIONAL_INFO -> "dg12"
                    LdsFileId.CARD_TAG_LIST -> null
                    LdsFileId.CARD_SECURITY_INFO_PACE -> null
                    LdsFileId.CARD_SECURITY_INFO_PACE_CAM -> null
                    LdsFileId.CARD_SECURITY_DATA_OBJECT -> null
                    LdsFileId.HOLDER_BIO_IMAGE -> "dg2"
                    LdsFileId.HOLDER_FINGERPRINT_INFO -> null
                    LdsFileId.HOLDER_IRIS_INFO -> null
                    LdsFileId.HOLDER_OPTIONAL_INFO -> "dg13"
                    LdsFileId.HOLDER_SIGNATURE -> "dg7"
                    LdsFileId.CARD_NON_MATCH_ALERT_INFO -> null
                }
            }
        }
    }
}
