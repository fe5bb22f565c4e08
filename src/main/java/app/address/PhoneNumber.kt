/*
 * Phone with a required country code, number and mobile flag; the foreign flag defaults to null.
 */
package app.address

data class PhoneNumber(
    val countryCode: String,
    val number: String,
    val extension: String?,
    val isMobile: Boolean,
    val isForeign: Boolean? = null,
)
