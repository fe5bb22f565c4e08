/*
 * Provides a process-wide holder that hands out a ContentFeatureConfig from its container and a
 * ContentFeature built from that config. Both values are lazy, so onCreate must have run and the
 * config must be in the container before either is first read. The config is read before the
 * feature, because building the feature reads config. A missing config raises
 * IllegalArgumentException with the type's qualified name.
 */
package app.di

import app.container.Container
import app.container.ContainerHolderBase
import app.container.TypeKey
import app.container.add
import app.content.ContentFeature
import app.content.ContentFeatureApi
import app.content.ContentFeatureConfig

object AppModule : ContainerHolderBase() {
    /**
     * Kotlin's lazy keeps only a successful result, so a read that throws here will try the
     * container lookup again on the next access.
     */
    val config by lazy { lookupConfig() }

    val contentFeature by lazy { createContentFeature() }

    private fun lookupConfig(): ContentFeatureConfig =
        container.getOrLog(
            key = TypeKey(kClass = ContentFeatureConfig::class),
            errorLogger = NoOpErrorHandler::ignore,
        )
            ?: throw IllegalArgumentException("There is no instance of ${ContentFeatureConfig::class.qualifiedName} added in the container")

    private fun createContentFeature(): ContentFeatureApi {
        return ContentFeature(config)
    }

    /**
     * The add call targets this.container, but inside the provider lambda the name container means
     * this method's parameter, which shadows the property.
     */
    override fun onCreate(container: Container) {
        super.onCreate(container)
        this
            .container
            .add(
                key = TypeKey(kClass = ContentFeatureConfig::class),
                onRegistered = NoOpDisposer::ignore,
            ) {
                return@add container.getOrLog(
                    key = TypeKey(kClass = ContentFeatureConfig::class),
                    errorLogger = NoOpErrorHandler::ignore,
                )
                    ?: throw IllegalArgumentException("There is no instance of ${ContentFeatureConfig::class.qualifiedName} added in the container")
            }
    }

    /**
     * Passed by function reference as the container's error callback, so lookup errors are dropped
     * and only the null result is acted on.
     */
    private object NoOpErrorHandler {
        fun ignore(it: Throwable) { }
    }

    /**
     * Passed by reference as the registration callback and ignores whatever it receives.
     */
    private object NoOpDisposer {
        fun ignore(it: Any) { }
    }
}
