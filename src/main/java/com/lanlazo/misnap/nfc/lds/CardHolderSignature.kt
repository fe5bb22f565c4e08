package com.lanlazo.misnap.nfc.lds

/**
 * Equality compares the ByteArray elements by reference, not by contents.
 */
data class CardHolderSignature(
	val images: List<ByteArray>?,
	/** The raw hexString representation of this data. */
	val hexString: String
)
