/*
 * Pairs a country code with a phone number as two string values.
 */
package app.auth.headers

data class AvailablePhoneNumber(
    val countryCode: String = "",
    val phoneNumber: String = ""
)
