package app.brand

/**
 * Maps the event type of the given details to its TMX event for the current brand,
 * stores it on the details and returns it.
 */
fun resolve(tmxDetails: TmxDetails?): String {
    if (tmxDetails == null) return ""
    // A blank brand, such as an override of "", falls back to "retail"; case is folded, so "FH"
    // becomes "fh".
    val brand = tmxDetails.getBrand().ifBlank { "retail" }.lowercase()
    // For login, an event other than "login" or "bio_login" is kept as is; any unlisted event type
    // clears the event to "".
    tmxDetails.tmxEvent = when (tmxDetails.eventType) {
        "login" -> when (tmxDetails.tmxEvent) {
            "login" -> "${brand}_login"
            "bio_login" -> "${brand}_bio_login"
            else -> tmxDetails.tmxEvent
        }
        "device_registration", "biometric_enrollment", "dr" -> "biometric_enrollment"
        "biometric_authentication" -> "${brand}_bio_login"
        "account_creation" -> "${brand}_nur"
        "password_reset" -> "${brand}_password_reset"
        "forgot_user_id" -> "${brand}_forgot_user_id"
        else -> ""
    }

    return tmxDetails.tmxEvent.toString()
}
