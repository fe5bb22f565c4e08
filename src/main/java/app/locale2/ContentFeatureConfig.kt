/*
 * Configures the default locale supplier, which defaults to en-US, and how a locale is rendered as
 * text, which defaults to underscore-separated tags.
 */
package app.locale2

import java.util.Locale

data class ContentFeatureConfig(
    val defaultLocale: () -> Locale = { Locale.forLanguageTag("en-US") },
    private val localeFormatter: (Locale) -> String = formatWithUnderscore,
) {

    companion object {
        private val formatLanguageTag: (Locale) -> String = { locale -> locale.toLanguageTag() }

        /**
         * Swaps hyphens for underscores in the language tag, so en-US becomes en_US.
         */
        private val formatWithUnderscore: (Locale) -> String = { locale -> locale.toLanguageTag().replace("-", "_") }
    }
}
