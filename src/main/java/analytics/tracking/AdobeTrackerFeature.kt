/*
 * Builds a single AdobeTracker from the feature config's measurements list when the scope is
 * created.
 */
package analytics.tracking

import app.core.mvi.FeatureScope
import feature.AnalyticsConfig
import feature.AnalyticsFeature
import feature.AnalyticsState

class AdobeTrackerFeature(feature: AnalyticsFeature) :
    FeatureScope<AnalyticsConfig, AnalyticsState, AnalyticsFeature>(feature) {
    val tracker: AnalyticsTracker = AdobeTracker(feature.config().measurements())
}
