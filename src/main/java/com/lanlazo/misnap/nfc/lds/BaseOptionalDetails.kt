package com.lanlazo.misnap.nfc.lds

/**
 * Only classes declared inside this one can call the private constructor.
 */
abstract class BaseOptionalDetails private constructor(
	/**
	 * The raw hexString representation of this data.
	 * */
	var hexString: String? = null
)
