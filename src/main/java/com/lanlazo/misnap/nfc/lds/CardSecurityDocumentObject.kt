package com.lanlazo.misnap.nfc.lds

/**
 * Map equality compares digest arrays by reference, so equal hashes held in separate arrays
 * differ.
 */
data class CardSecurityDocumentObject(
	/** The hash algorithm of the data group hashes. */
	val hashAlgorithm: String,
	/** The signature algorithm. */
	val signatureAlgorithm: String,
	/** Map of data group file number to digest bytes. */
	val dataGroupHashes: Map<Int, ByteArray>,
	/** The raw hexString representation of this data. */
	val hexString: String
)
