package com.lanlazo.misnap.nfc.lds

/**
 * OptionalDetails can represent one of either [EuDlCardHolderOptionalDetails] or [NoOptionalDetails].
 */
sealed class OptionalDetails private constructor(
	/** The raw hexString representation of this data. */
	var hexString: String? = null
) {

	/**
	 * The private constructor leaves instance as the only object, so identity checks against it
	 * hold.
	 */
	internal class NoOptionalDetails private constructor() : OptionalDetails() {
		companion object {
			/**
			 * Carries no fields of its own. Its hexString stays null unless it is assigned.
			 */
			val instance = NoOptionalDetails()
		}
	}

	/**
	 * Optional card holder details read from an EU driving licence.
	 * */
	data class EuDlCardHolderOptionalDetails(
		/** The holder's personal number. */
		val personalNumber: String,
		/** The holder's nationality. */
		val nationality: String?,
		/** The holder's gender. */
		val gender: String?,
		/** The holder's ICAO primary identifier. */
		val icaoPrimaryIdentifier: String,
		/** The holder's ICAO secondary identifier. */
		val icaoSecondaryIdentifier: String,
		/** The holder's primary identifier. */
		val euPrimaryIdentifier: String,
		/** The holder's secondary identifier. */
		val euSecondaryIdentifier: String,
		/** The holder's place of birth. */
		val cityOfBirth: String?,
		/** The holder's country of birth. */
		val countryOfBirth: String?
	) : OptionalDetails()
}
