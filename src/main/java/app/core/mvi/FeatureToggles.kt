package app.core.mvi

import analytics2.AnalyticsModule

object FeatureToggles {

    /** Returns this singleton, for Java callers. */
    @JvmStatic
    fun getInstance(): FeatureToggles = this

    /**
     * The flag is read on every call, and nothing is cached here.
     */
    fun isEnabled(toggle: String): Boolean {
        return AnalyticsModule.featureFlags.contains(toggle)
    }
}
