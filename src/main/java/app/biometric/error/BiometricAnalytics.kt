/*
 * Records biometric screens for analytics by building one AnalyticsEvent per call and passing it
 * to a tracker.
 */
package app.biometric.error

import app.analytics3.AnalyticsEvent
import app.analytics3.AnalyticsTracker
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import authentication.AuthManager

/**
 * Contains tracking for various user biometric authentication journeys
 */
class BiometricAnalytics(
    private val analyticsTracking: AnalyticsTracker =
        (FeatureRegistry.get(AuthManager::class.java.nameOf()) as AuthManager).config.getAnalyticsTracking()

) {

    /**
     * The label becomes the section and the event becomes the page. When no tracker is passed in,
     * it comes from the AuthManager registered in FeatureRegistry.
     */
    fun trackScreen(label: String, event: String, subsection: String? = null) {
        val secPage = AnalyticsEvent(section = label, page = event, subsection = subsection)
        analyticsTracking.track(secPage)
    }
}
