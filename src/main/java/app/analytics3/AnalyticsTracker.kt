/*
 * Single-method sink to which AnalyticsPageTracker passes each event it builds.
 */
package app.analytics3

interface AnalyticsTracker {
    fun track(analyticsEvent: AnalyticsEvent)
}
