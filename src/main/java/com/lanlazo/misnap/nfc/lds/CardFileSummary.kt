/*
 * Holds an LDS version string, a tag array and a hex string as one value, with equality, hashing
 * and text output that treat the tag array by its contents.
 */
package com.lanlazo.misnap.nfc.lds

class CardFileSummary(private val ldsVersion: String, val tags: IntArray, val hexString: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardFileSummary) return false

        if (ldsVersion != other.ldsVersion) return false
        // Plain IntArray equality compares references, so contentEquals is needed for equal tags
        // to match.
        if (!tags.contentEquals(other.tags)) return false
        if (hexString != other.hexString) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ldsVersion.hashCode()
        result = 31 * result + tags.contentHashCode()
        result = 31 * result + hexString.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardTagsList(ldsVersion=$ldsVersion, tags=${tags.contentToString()}, hexString=$hexString)"
    }
}
