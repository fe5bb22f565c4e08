package app.locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.container.Container
import app.container.TypeKey
import app.content.ContentFeatureApi
import app.content.ContentFeatureConfig
import app.content.ContentSourceConfig
import app.di.AppModule
import app.graphql.ApolloModule
import app.locale2.ContentFeatureConfig as SettingsConfig
import app.logging3.FanOutLogger
import com.solberia.hybrid.foundation.AppConfig
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.ServiceProvider
import featureflags.LruMemoryCache
import java.util.Locale

/**
 * Holds the provider of the app's default locale.
 */
class LocaleModule(
    val defaultLocale: () -> Locale,
) {
    /**
     * Registers the locale dependencies and keeps them in sync with the stored language.
     */
    companion object LocaleSetup {
        /**
         * Container the locale dependencies are registered in; set by [init].
         */
        lateinit var container: Container

        /**
         * Supervisor scope used for the language-preference subscription below.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        /**
         * Initializes the locale setup by:
         * 1. registering the [LocaleModule] and the [ContentFeatureConfig] in the container
         * 2. setting up [AppModule] and registering its [ContentFeatureApi]
         * 3. registering the [SettingsConfig] and setting up the settings module
         * 4. following changes of the stored language preference
         *
         * Failures are logged.
         *
         * @param useRestApi If true, uses REST API (ContentV1). If false, uses GraphQL (GraphQl).
         */
        fun init(useRestApi: Boolean) {
            try {
                // Must be assigned before any provider runs, because the locale resolvers and
                // factories below read [container].
                container = LoggerSetup.container
                // Registered first because the ContentFeatureConfig and SettingsConfig locale
                // providers look LocaleModule up in the container and throw if it is absent.
                container.getOrCreate(
                    TypeKey(LocaleModule::class),
                    onRemoved = {},
                    init = { createLocaleModule(this) }
                )
                container.getOrCreate(
                    TypeKey(ContentFeatureConfig::class),
                    onRemoved = {},
                    init = { createContentFeatureConfig(useRestApi, this) }
                )
                // Runs after ContentFeatureConfig is registered and before ContentFeatureApi,
                // whose factory returns AppModule.contentFeature.
                AppModule.onCreate(container)

                container.getOrCreate(
                    TypeKey(ContentFeatureApi::class),
                    onRemoved = {},
                    init = { provideContentFeatureApi(this) }
                )
                container.getOrCreate(
                    TypeKey(SettingsConfig::class),
                    onRemoved = {},
                    init = { createSettingsConfig(this) }
                )
                // Runs only after SettingsConfig has been registered above.
                app.locale2.LocaleModule.onCreate(container)
                // Follow changes of the stored language preference
                syncLocaleFromStore()
            } catch (e: Throwable) {
                // A failure partway leaves earlier registrations in place and skips every later
                // step, including the language sync.
                FanOutLogger.recordException(
                    throwable = e,
                    keys = mapOf(
                        "errorCode" to "Error setting up ContentFeature",
                        "logLevel" to "ERROR"
                    )
                )
            }
        }

        /**
         * Parses [language] and passes the resulting locale to [AppModule] and the
         * settings module. Failures are logged.
         */
        fun updateLocale(language: String) {
            try {
                val updatedLocale = parseLocale(language)
                // If this call throws, the settings store keeps its old locale.
                AppModule.contentFeature.setLocale(updatedLocale)
                app.locale2.LocaleModule.updater.setLocale(updatedLocale)
            } catch (e: Throwable) {
                FanOutLogger.recordException(
                    throwable = e,
                    keys = mapOf(
                        "errorCode" to "Error updating locale to $language",
                        "logLevel" to "ERROR"
                    )
                )
            }
        }


        /**
         * Formats a locale for content requests, with a separate formatter for English.
         */
        fun formatLambda(locale: Locale): String {
            return if (locale.language == "en") {
                ContentFeatureConfig.Formatters.languageTagFormatter(locale)
            } else {
                // Any non-English locale must format to a non-null string, or this throws a
                // NullPointerException.
                ContentFeatureConfig.Formatters.underscoreFormatter(locale)!!
            }
        }

        /**
         * Parses a BCP-47 / simplified locale string into a [Locale].
         *
         * Accepts:
         * - a single-component tag (e.g. "en") -> [Locale] with only a language
         * - a two-component hyphen-joined tag with a region (e.g. "fr-FR") -> language + country
         * - any other tag is passed to [Locale.forLanguageTag]
         *
         * An empty or blank input returns the JVM default locale.
         */
        fun parseLocale(languageTag: String): Locale {
            val trimmed = languageTag.trim()
            // A blank tag yields the JVM default locale, not the en-US preference default.
            if (trimmed.isEmpty()) return Locale.getDefault()

            // Split BCP-47 style tags on their hyphen separators.
            val parts = trimmed.split('-')

            // "en" gives Locale("en") and "fr-FR" gives Locale("fr", "FR"). "zh-Hant-TW" goes to
            // forLanguageTag. "en_US" has no hyphen, so it stays one language component.
            return when (parts.size) {
                1 -> Locale(parts[0])
                2 -> if (parts[1].length == 4) Locale.forLanguageTag(trimmed) else Locale(parts[0], parts[1])
                else -> Locale.forLanguageTag(trimmed)
            }
        }

        /**
         * Creates the locale module
         */
        private
        fun createLocaleModule(
            container: Container,
        ): LocaleModule {
            // The lambda runs on every call, so it always reflects the currently stored language.
            return LocaleModule(
                {
                    // Default to language preference store (which falls back to en-US), or en-US if empty
                    val storedLanguage =
                        app.locale.PreferenceStore.getPreference(app.locale.PreferenceKey.LANGUAGE)
                    // getPreference already falls back to en-US when nothing is stored, so this
                    // branch is reached only when an empty string was stored.
                    if (storedLanguage.isEmpty()) {
                        parseLocale("en-US")
                    } else {
                        parseLocale(storedLanguage)
                    }
                }
            )
        }


        /**
         * Creates the [ContentFeatureConfig] config for dependency injection. The
         * [ContentSourceConfig] is created lazily via [createHttpConfig] from the given [Container].
         */
        private fun createContentFeatureConfig(
            useRestApi: Boolean,
            container: Container,
        ): ContentFeatureConfig {
            // The HTTP config is built only when the provider is invoked. ServiceProvider
            // therefore needs to be registered by then, not at init.
            return ContentFeatureConfig(
                defaultLocale = { resolveContainerLocale() },
                localeFormatter = ::formatLambda,
                logger = FanOutLogger,
                remoteSourceConfig = { createHttpConfig(useRestApi, container) },
                cache = LruMemoryCache()
            )
        }

        private fun resolveContainerLocale(): Locale {
            // Throws IllegalArgumentException when LocaleModule is not registered.
            return container.getOrLog(
                key = TypeKey(LocaleModule::class),
                errorLogger = {}
            )?.defaultLocale()
                ?: throw IllegalArgumentException("There is no instance of ${LocaleModule::class.qualifiedName} added in the container")
        }

        /**
         * Creates the [ContentSourceConfig]. Returns [ContentSourceConfig.ContentV1] for the
         * REST implementation or [ContentSourceConfig.GraphQl] for the GraphQL implementation.
         *
         * The [ServiceProvider] for the REST implementation is taken from the given [Container].
         */
        private
        fun createHttpConfig(useRestApi: Boolean, container: Container): ContentSourceConfig {
            return if (useRestApi) {
                // Only the REST path needs ServiceProvider; a missing instance throws here.
                val serviceProvider = container.getOrLog(
                    key = TypeKey(ServiceProvider::class),
                    errorLogger = {}
                )
                    ?: throw IllegalArgumentException("There is no instance of ${ServiceProvider::class.qualifiedName} added in the container")
                ContentSourceConfig.ContentV1(
                    builder = serviceProvider,
                    headers = mapOf(
                        "FID-ORIGINATING-APP-ID" to AppConfig.config.appId,
                        "FID-ORIGINATING-APP-VERSION" to "v1"
                    )
                )
            } else {
                // The GraphQL path ignores the container and takes its client from ApolloModule.
                val apolloClient = ApolloModule.getComponent().clientProvider
                ContentSourceConfig.GraphQl(apolloClient)
            }
        }

        /**
         * Provides the [ContentFeatureApi] held by [AppModule].
         */
        private fun provideContentFeatureApi(container: Container): ContentFeatureApi {
            // Returns AppModule.contentFeature, the same feature updateLocale sets the locale on.
            return AppModule.contentFeature
        }

        private fun createSettingsConfig(container: Container): SettingsConfig {
            return SettingsConfig(defaultLocale = { resolveLocaleFromContainer() }, localeFormatter = ::formatLambda)
        }

        private fun resolveLocaleFromContainer(): Locale {
            return container.getOrLog(
                key = TypeKey(LocaleModule::class),
                errorLogger = {}
            )?.defaultLocale()
                ?: throw IllegalArgumentException("There is no instance of ${LocaleModule::class.qualifiedName} added in the container")
        }

        /**
         * Forwards changes of the stored language preference from [PreferenceStore.configState]
         * to [updateLocale].
         */
        private fun syncLocaleFromStore() {
            // StateFlow replays its current value, so updateLocale runs at once. When no language
            // is stored it gets "en-US", matching the LocaleModule default. Nothing here cancels
            // this collector, and each init call launches another one.
            scope.launch {
                PreferenceStore.configState
                    .map { it[PreferenceKey.LANGUAGE.key].orEmpty().ifEmpty { "en-US" } }
                    .distinctUntilChanged()
                    .collect { updateLocale(it) }
            }
        }
    }


}
