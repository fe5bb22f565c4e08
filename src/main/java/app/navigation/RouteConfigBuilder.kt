package app.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Builder for constructing [RouteConfig] instances.
 *
 * This builder provides a fluent API for configuring routes with an intent factory.
 *
 */
class RouteConfigBuilder {
    private var intentFactory: (Context.() -> Intent)? = null
    private var intentFlags: Int? = null
    private var extrasProvider: (() -> Bundle?)? = null

    /**
     * Sets the factory function used to create Intents for this route.
     *
     * The factory receives a Context and should return a fully configured Intent.
     *
     */
    infix fun withFactory(factory: Context.() -> Intent): RouteConfigBuilder {
        this.intentFactory = factory
        // Returning this builder lets calls be chained, and infix allows writing `withFactory {
        // ... }`.
        return this
    }

    /**
     * Builds the [RouteConfig] with all configured options.
     *
     */
    fun build(): RouteConfig {
        // Throws IllegalArgumentException if withFactory was never called, so the !! below cannot
        // fail once this check passes.
        requireNotNull(intentFactory) { "IntentFactory must be provided" }
        return RouteConfig(
            intentFactory = intentFactory!!,
            intentFlags = intentFlags,
            extrasProvider = extrasProvider
        )
    }
}
