package com.lanlazo.misnap.nfc.lds

import org.jmrtd.AccessKeySpec
import org.jmrtd.Util
import java.security.GeneralSecurityException

/**
 * Key specification for BAP. Implements JMRTD's [AccessKeySpec] for use in
 * NFC read operations.
 *
 * @param mrz The machine readable zone of the card.
 */
class BAPKey(val mrz: String) : AccessKeySpec {

    /**
     * Derives the key seed from the MRZ without its first and last characters.
     */
    override fun getKey(): ByteArray = try {
        // Drops the first and last characters before seeding, e.g. "ABCDE" becomes "BCD". An MRZ
        // shorter than two characters throws.
        val seedMrz = mrz.substring(1, mrz.length - 1)
        Util.computeKeySeed(seedMrz, "SHA-1", true)
    } catch (e: GeneralSecurityException) {
        // The checked security exception is rethrown unchecked so getKey keeps the AccessKeySpec
        // signature.
        throw IllegalArgumentException("Unexpected exception", e)
    }

    override fun getAlgorithm(): String = "BAP"

    override fun toString(): String = "BAPKey(mrz=$mrz)"
    /**
     * Equality rests on mrz alone, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BAPKey) return false

        if (mrz != other.mrz) return false

        return true
    }

    override fun hashCode(): Int {
        return mrz.hashCode()
    }
}
