package analytics

import app.analytics3.AnalyticsEvent
import app.analytics3.AnalyticsTracker

/** The tracker that the sign-in flows' page and action events go to; set when the module starts. */
object AnalyticsTrackerHolder {
    @Volatile
    var tracker: AnalyticsTracker = object : AnalyticsTracker {
        override fun track(analyticsEvent: AnalyticsEvent) = Unit
    }
}
