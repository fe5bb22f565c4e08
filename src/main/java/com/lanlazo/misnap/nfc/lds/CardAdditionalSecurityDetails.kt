package com.lanlazo.misnap.nfc.lds

import org.jmrtd.lds.SecurityInfo

/**
 * Pairs the parsed DG14 security infos with the hex of the exact bytes they came from.
 */
data class CardAdditionalSecurityDetails(
	/** The security infos read from the DG14 file. */
	val securityInfos: List<SecurityInfo>,
	/** The raw hexString representation of this data. */
	val hexString: String
)
