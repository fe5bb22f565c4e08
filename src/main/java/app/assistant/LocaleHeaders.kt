package app.assistant

/**
 * Only SPANISH sends es-US; every other variant falls back to en-US.
 */
fun localeHeaders(deviceLanguage: ButtonVariant): Map<String, String> =
    mapOf(
        "Locale" to when (deviceLanguage) {
            ButtonVariant.SPANISH -> "es-US"
            else -> "en-US"
        }
    )
