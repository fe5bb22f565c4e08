/*
 * Two helpers build an AnalyticsEvent from section, page and optional subsection and pass it to
 * the shared tracker in AnalyticsTrackerHolder.
 */
package analytics

import app.analytics3.AnalyticsEvent

/**
 * The context map always holds the page-version key, and a null pageVersion is sent as an empty
 * string under it.
 */
fun trackPageView(
    sec1: String,
    page: String,
    pageVersion: String? = null,
    subSection: String? = null
) = AnalyticsTrackerHolder.tracker.track(
    AnalyticsEvent(
        page = page,
        section = sec1,
        subsection = subSection,
        context = mapOf(
            PageVersionParam.PAGE_VERSION.key to (pageVersion ?: "")
        )
    )
)

fun trackEvent(
    sec1: String,
    page: String,
    action: String,
    subSection: String? = null
) = AnalyticsTrackerHolder.tracker.track(
    AnalyticsEvent(
        page = page,
        section = sec1,
        subsection = subSection,
        action = action
    )
)
