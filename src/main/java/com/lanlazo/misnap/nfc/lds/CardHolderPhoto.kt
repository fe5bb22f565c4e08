package com.lanlazo.misnap.nfc.lds

/**
 * Data class equality compares photo by array reference, not by its contents.
 */
data class CardHolderPhoto(
	val photo: ByteArray,
	/** The raw hexString representation of this data. */
	val hexString: String
)
