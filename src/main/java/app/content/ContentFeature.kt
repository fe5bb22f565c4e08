/*
 * Wires a content source to a locale holder. Construction lazily builds the locale holder and
 * cache, and launches a collector that clears the cache on each locale emission. It then wraps a
 * repository over that same cache in a content source. Callers switch locale through setLocale and
 * read content through getSource.
 */
package app.content

import app.strings.LocaleHolder
import telmevio.CacheDelegate
import content.ContentRepositoryImpl
import content.source.ContentSource
import content.source.RepositoryContentSource
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ContentFeature(
    private val config: ContentFeatureConfig,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : ContentFeatureApi {
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    override val localeStore: LocaleHolder by lazy { LocaleHolder(config.defaultLocale()) }

    private val cache: CacheDelegate by lazy { CacheDelegate(config.cache) }

    init {
        // Drop cached content whenever the locale changes
        scope.launch {
            localeStore.localeFlow.collect {
                cache.clear()
            }
        }
    }

    /**
     * This is initialised after the init block, in declaration order. Passing cache here forces
     * its lazy creation, and remoteSourceConfig is invoked once at construction.
     */
    private val source = RepositoryContentSource(
        ContentRepositoryImpl(cache, config.remoteSourceConfig().source),
    )

    override fun setLocale(locale: Locale) {
        localeStore.setLocale(locale)
    }

    override fun getSource(): ContentSource {
        return source
    }
}
