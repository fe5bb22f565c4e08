package app.auth

import app.core.mvi.StatefulFeature
import app.logging2.AppLogger

/**
 * The sign-in module's component, kept in the FeatureRegistry: the toggles the flows read and the
 * logger they report to.
 */
open class AppComponent(
    private val toggleResolver: ToggleResolver,
    private val logger: AppLogger,
) : StatefulFeature<ToggleResolver, Unit>(toggleResolver, Unit) {

    fun core(): Core = Core()

    inner class Core {
        fun toggles(): ToggleResolver = toggleResolver

        fun analytics(): AppLogger = logger
    }
}
