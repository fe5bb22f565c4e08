package analytics

/** Page, action and error events of the sign-in flows, sent to the module's tracker. */
class AnalyticsReporter {
    fun trackAction(section: String, page: String, action: String) = trackEvent(section, page, action)

    fun trackError(section: String, error: String) = trackEvent(section, error, "error")

    fun trackEvent(section: String, page: String, action: String = "") = analytics.trackEvent(section, page, action)

    fun trackPageView(section: String, page: String) = analytics.trackPageView(section, page)
}
