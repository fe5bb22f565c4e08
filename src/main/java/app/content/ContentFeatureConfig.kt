/*
 * Holds the inputs a content feature is built from. The locale and remote source are passed as
 * functions, so they are evaluated when invoked, not when the config is created.
 */
package app.content

import app.logging2.AppLogger
import app.logging2.AsyncStore
import content.model.ContentDescriptor
import content.model.HasContent
import java.util.Locale

data class ContentFeatureConfig(
    val defaultLocale: () -> Locale,
    val localeFormatter: (Locale) -> String,
    val logger: AppLogger,
    val remoteSourceConfig: () -> ContentSourceConfig,
    val cache: AsyncStore<ContentDescriptor, HasContent>
) {
    companion object Formatters {
        /**
         * For example, a locale with tag en-US becomes en_US.
         */
        val underscoreFormatter: (Locale) -> String = { locale ->
            locale.toLanguageTag()
                .replace("-", "_")
        }
        val languageTagFormatter: (Locale) -> String = { locale ->
            locale.toLanguageTag()
        }
    }
}
