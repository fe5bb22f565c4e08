package app.address

/**
 * A customer's postal address as the personal-information screens show it.
 */
data class Address(
    val line1: String?,
    val line2: String?,
    val line3: String?,
    val city: String?,
    val state: String?,
    val postalCode: String?,
    val country: String?,
    val isForeign: Boolean,
    val isMilitary: Boolean,
)
