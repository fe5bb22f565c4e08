package app.address

/**
 * An employer-held address with its effective date (as sent, yyyy-MM-dd) and mail indicator ("Y"/"N").
 */
data class DatedAddress(
    val rawDate: String?,
    val line1: String?,
    val line2: String?,
    val city: String?,
    val state: String?,
    val postalCode: String?,
    val country: String?,
    val mailIndicator: String?,
)
