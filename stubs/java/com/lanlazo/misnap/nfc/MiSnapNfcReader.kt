// Stand-in for the capture SDK's NFC reader types (the SDK is not served by any registry).
// Only the chip-data type that the workflow results name; no chip is read in this build.
package com.lanlazo.misnap.nfc

import kotlinx.serialization.Serializable

class MiSnapNfcReader {

    @Serializable
    sealed class ChipData
}
