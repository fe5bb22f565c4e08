/*
 * Runs AdobeSdkInit, then returns the tracker of the AnalyticsFeature that FeatureRegistry holds
 * under its name.
 */
package analytics.tracking

import adobe.AdobeSdkInit
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import feature.AnalyticsFeature

fun provideTracker(): AnalyticsTracker {
    AdobeSdkInit()
    return (FeatureRegistry.get(nameOf(AnalyticsFeature::class.java)) as AnalyticsFeature).trackerFeature().tracker
}
