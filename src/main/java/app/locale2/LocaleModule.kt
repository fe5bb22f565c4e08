/*
 * Lazily builds the locale feature's config and updater, and keeps a private LocaleFlow seeded
 * with the config's default locale. Calling setLocale on the updater first touches the flow, then
 * the flow's creation reads config, so the config is fixed on first use. onCreate has to register
 * the container's config before that first use, or a default config is used instead.
 */
package app.locale2

import app.container.Container
import app.container.ContainerHolderBase
import app.container.TypeKey
import app.container.add
import app.container.get
import app.container.getOrElse
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object LocaleModule : ContainerHolderBase() {

    /**
     * Each lazy builds its value once and then caches it, so later container changes are not seen.
     */
    private val configLazy = lazy(::createConfig)

    private val localeLazy = lazy(::createLocale)

    private val updaterLazy = lazy(::createUpdater)

    private val localeFlow: LocaleFlow
        get() = localeLazy.value

    val config: ContentFeatureConfig
        get() = configLazy.value

    val updater: LocaleUpdater
        get() = updaterLazy.value

    private fun createConfig(): ContentFeatureConfig {
        // Passes getOrElse a fallback that builds a default config.
        return container.getOrElse(TypeKey(ContentFeatureConfig::class)) { createDefaultConfig(it) }
    }

    /**
     * Ignores the throwable and returns the en-US, underscore-formatting defaults.
     */
    private fun createDefaultConfig(throwable: Throwable?): ContentFeatureConfig {
        return ContentFeatureConfig()
    }

    private fun createLocale(): LocaleFlow {
        return LocaleFlow(config.defaultLocale())
    }

    private fun createUpdater(): DefaultLocaleUpdater {
        return DefaultLocaleUpdater()
    }

    override fun onCreate(container: Container) {
        super.onCreate(container)

        // Makes the config of the given container available in this module's container
        this.container.add<ContentFeatureConfig> { container.get<ContentFeatureConfig>() }
    }

    class DefaultLocaleUpdater : LocaleUpdater {

        /**
         * SupervisorJob stops one failed emit from cancelling the scope, so later setLocale calls
         * can still launch.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        private val localeFlowLazy = lazy { localeFlow }

        /**
         * Returns at once, and each emit runs on Dispatchers.Default, so quick successive calls
         * may be applied in any order.
         */
        override fun setLocale(locale: Locale) {
            scope.launch {
                localeFlow.emit(locale)
            }
        }
    }
}
