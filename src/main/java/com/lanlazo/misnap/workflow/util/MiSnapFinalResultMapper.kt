/*
 * Converts a finished capture session result into the transaction result type sent to the server.
 * Barcode and document sessions both become a DocumentResult, and face and voice sessions map to
 * their own result types. NFC sessions branch again on the chip data type, and the private convert
 * helpers copy the authentication data, including the nested active-authentication info, into the
 * server's matching classes.
 */
package com.lanlazo.misnap.workflow.util

import com.lanlazo.misnap.core.serverconnection.MiSnapTransactionResult
import com.lanlazo.misnap.nfc.MiSnapNfcReader
import com.lanlazo.misnap.workflow.MiSnapFinalResult

fun MiSnapFinalResult.toServerResult(): MiSnapTransactionResult {
    // There is no else branch, so every new MiSnapFinalResult subtype needs its own branch here
    // before this compiles.
    return when (this) {
        is MiSnapFinalResult.BarcodeSession -> MiSnapTransactionResult.DocumentResult(
            jpegImage,
            barcode,
            rts,
        )

        is MiSnapFinalResult.DocumentSession -> MiSnapTransactionResult.DocumentResult(
            jpegImage,
            barcode,
            rts,
        )

        is MiSnapFinalResult.FaceSession -> MiSnapTransactionResult.FaceResult(
            jpegImage,
            rts,
            aIBasedRts,
        )

        is MiSnapFinalResult.VoiceSession -> MiSnapTransactionResult.VoiceResult(
            voiceSamples,
            rts,
        )

        is MiSnapFinalResult.NfcSession -> {
            // Icao and EuDl chip data each go to the matching NfcResult class, and both carry the
            // photo, the converted authentication data and the session's mibiData.
            when (val nfc = nfcData) {
                is MiSnapNfcReader.ChipData.Icao -> MiSnapTransactionResult.NfcResult.Icao(
                    nfc.photo,
                    nfc.authenticationData.convert(),
                    misnapMibiData.mibiData,
                )

                is MiSnapNfcReader.ChipData.EuDl -> MiSnapTransactionResult.NfcResult.EuDl(
                    nfc.photo,
                    nfc.authenticationData.convert(),
                    misnapMibiData.mibiData,
                )
            }
        }
    }
}

/**
 * Fields are copied one by one; a null activeAuthInfo stays null through the safe call, while
 * chipAuthInfo is passed through unconverted.
 */
private fun MiSnapNfcReader.ChipData.AuthenticationData.convert(): MiSnapTransactionResult.NfcResult.AuthenticationData =
    MiSnapTransactionResult.NfcResult.AuthenticationData(
        this.sod,
        this.com,
        this.dataFormat,
        this.dataGroups,
        this.activeAuthInfo?.convert(),
        this.chipAuthInfo,
    )

private fun MiSnapNfcReader.ChipData.AuthenticationData.ActiveAuthInfo.convert(): MiSnapTransactionResult.NfcResult.AuthenticationData.ActiveAuthInfo =
    MiSnapTransactionResult.NfcResult.AuthenticationData.ActiveAuthInfo(
        this.key,
        this.signature,
        this.challenge,
    )
