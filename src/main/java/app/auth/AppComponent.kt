package app.auth

import app.core.mvi.StatefulFeature
import app.logging2.AppLogger

/**
 * The sign-in module's component, kept in the FeatureRegistry: the toggles the flows read and the
 * logger they report to.
 */
open class AppComponent(
    private var toggleResolver: ToggleResolver,
    private val logger: AppLogger,
    private val appName: String = "",
) : StatefulFeature<ToggleResolver, Unit>(toggleResolver, Unit) {

    fun core(): Core = Core()

    fun updateToggleConfig(zalviTorToggleConfig: ToggleResolver) {
        toggleResolver = zalviTorToggleConfig
    }

    fun zalviTorConfig(): Settings = Settings()

    inner class Settings {
        fun logger(): AppLogger = logger

        fun appName(): String = appName

        fun featureFlags(): ToggleResolver = toggleResolver
    }

    inner class Core {
        fun toggles(): ToggleResolver = toggleResolver

        fun analytics(): AppLogger = logger
    }
}
