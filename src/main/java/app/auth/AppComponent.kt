package app.auth

import android.app.Application
import app.core.mvi.StatefulFeature
import app.logging2.SettingsStore
import app.logging2.AppLogger

/**
 * The sign-in module's component, kept in the FeatureRegistry: the toggles the flows read and the
 * logger they report to.
 */
open class AppComponent(
    private var toggleResolver: ToggleResolver,
    private val logger: AppLogger,
    private val appName: String = "",
    val zalviTorConfig: ZalviTorConfig? = null,
) : StatefulFeature<ToggleResolver, Unit>(toggleResolver, Unit) {

    fun core(): Core = Core()

    fun dependencies(): Dependencies = Dependencies()

    fun updateToggleConfig(zalviTorToggleConfig: ToggleResolver) {
        toggleResolver = zalviTorToggleConfig
    }

    fun zalviTorConfig(): Settings = Settings()

    inner class Settings {
        fun logger(): AppLogger = logger

        fun appName(): String = appName

        fun featureFlags(): ToggleResolver = toggleResolver

        fun phoneNumber(): String? = zalviTorConfig?.phoneNumber

        /** Whether the sign-in UI runs the SVIP flow: the SVIP nudge is shown only by the SVIP screen. */
        fun inSVIPFTAuthFlow(): Boolean = true
    }

    /** What initialize set the module up with: the application and its preference stores. */
    inner class Dependencies {
        fun application(): Application = zalviTorConfig!!.application

        fun appPreferenceDataStore(): SettingsStore = zalviTorConfig!!.appPreferencesDataStore

        fun appDefaultPreferencesDataStore(): SettingsStore = zalviTorConfig!!.appDefaultPreferencesDataStore
    }

    inner class Core {
        fun toggles(): ToggleResolver = toggleResolver

        fun analytics(): AppLogger = logger
    }
}
