package com.lanlazo.misnap.nfc

/**
 * Negative bytes print as unsigned, so (-1).toByte() gives "ff".
 */
internal object HexByteFormatter {
    // Two lowercase hex digits per byte.
    fun toHex(b: Byte) = "%02x".format(b)
}
