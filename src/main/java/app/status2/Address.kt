/*
 * Immutable record of one postal address, carrying its kind, foreign and military flags, address
 * lines, location and country fields, and an optional origin Source.
 */
package app.status2

data class Address(
    val addressEffectiveDate: String? = null,
    val addressType: AddressType,
    val isForeign: Boolean = false,
    val isMilitary: Boolean = false,
    val addressLines: List<String>,
    val mailIndicator: String? = null,
    val locality: String? = null,
    val city: String,
    val province: String,
    val postalCode: String,
    val postalCodeExt: String,
    val region: String? = null,
    val state: String,
    val countryName: String,
    val countryCode: String,
    val src: Source?
)
