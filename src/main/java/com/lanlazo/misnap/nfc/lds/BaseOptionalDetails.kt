package com.lanlazo.misnap.nfc.lds

/**
 * Only subclasses can call the constructor.
 */
abstract class BaseOptionalDetails protected constructor(
	/**
	 * The raw hexString representation of this data.
	 * */
	var hexString: String? = null
)
