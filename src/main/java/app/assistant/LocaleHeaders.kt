/*
 * Builds a one-entry Locale header: es-US for SPANISH, en-US for any other language.
 */
package app.assistant

fun localeHeaders(deviceLanguage: AppLanguage): Map<String, String> =
    mapOf(
        "Locale" to when (deviceLanguage) {
            AppLanguage.SPANISH -> "es-US"
            else -> "en-US"
        }
    )
