/*
 * Turns an `AnalyticsEvent` into Adobe context data and a pipe-joined state name, then sends both
 * through `FTAnalytics.trackState`. The channel comes from `FTAnalytics` metadata. Section keys
 * are filled by `addSections`, and any extra context from the event is merged last.
 */
package com.solberia.plugins.adobe

import app.analytics3.AnalyticsEvent
import app.analytics3.AttemptStateKt
import app.analytics3.RecMetaData

object AnalyticsTracker: app.analytics3.AnalyticsTracker {


    override fun registerImpression(productName: String) {
        TODO("Not yet implemented")
    }

    override fun registerImpression(
        msgTitle: String,
        dynamicMsg: AttemptStateKt,
        recMetaData: RecMetaData?,
        pageName: String?
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Context-data key names; `MobileMeasurement` uses the same strings.
     */
    private object Keys {
        const val MOBILE_ACTION = "acnMobile"
        const val MOBILE_PAGE_TRIGGERED = "vnMobile"
        const val MOBILE_DESTINATION_PAGE = "vspage"
        const val MOBILE_SECTION = "sec"
        const val MOBILE_SUB_SECTION = "sec1"
        const val TRACK_ANALYTICS_PROP = "track_analytics_prop"
    }

    /**
     * An empty list leaves the map unchanged; for example, `["news"]` sets both `sec` and `sec1`
     * to `"news"`.
     */
    private fun addSections(additionalContextData: MutableMap<String, String>, secs: List<String>) {
        if (!secs.isEmpty()) {
            // Without a second entry the sub-section repeats the first one
            additionalContextData[Keys.MOBILE_SECTION] = secs[0]
            additionalContextData[Keys.MOBILE_SUB_SECTION] = secs.getOrNull(1) ?: secs[0]
        }
    }

    /**
     * A value that is already present wins, so a caller-supplied prop is never replaced by the
     * computed hierarchy.
     */
    private fun addTrackAnalyticsProp(additionalContextData: MutableMap<String, String>, aPageName: String) {
        // Don't override if the page name has already been set previously
        if (additionalContextData[Keys.TRACK_ANALYTICS_PROP] == null) {
            additionalContextData[Keys.TRACK_ANALYTICS_PROP] = aPageName
        }
    }

    override fun track(analyticsEvent: AnalyticsEvent) {
        val contextData = mutableMapOf<String, String>()
        // The action key is added only when the event has an action.
        analyticsEvent.action?.let{
            contextData.put(Keys.MOBILE_ACTION, it.toString())
        }
        // For page `home` and action `tap` this gives `"home|tap"`; with no action it is just
        // `"home"`.
        contextData[Keys.MOBILE_DESTINATION_PAGE] =  if (analyticsEvent.action != null) "${analyticsEvent.page}|${analyticsEvent.action}"  else analyticsEvent.page
        contextData[Keys.MOBILE_PAGE_TRIGGERED] = analyticsEvent.page
        // Both section and subsection are always passed, so `sec1` takes the subsection value.
        addSections(contextData, listOf(analyticsEvent.section, analyticsEvent.subsection))
        // Prepend channel before sending to Adobe
        val channel = FTAnalytics.getChannel() ?: ""
        val section = contextData[Keys.MOBILE_SECTION] ?: ""
        val subSection = contextData[Keys.MOBILE_SUB_SECTION] ?: ""
        val page = analyticsEvent.page
        val extraContext = analyticsEvent.context
        // With channel `c`, section `s`, subsection `t`, page `home` and action `tap`, this gives
        // `"c|s|t|home|tap"`.
        val heirarchy = if (analyticsEvent.action != null) "${channel}|${section}|${subSection}|${page}|${analyticsEvent.action}"
        else "${channel}|${section}|${subSection}|${page}"
        // The extra context is merged over the computed keys, so an extra entry with the same key
        // overwrites them; the prop is added only when extra context exists.
        extraContext?.let { extra ->
            val map = extra.toMutableMap()
            addTrackAnalyticsProp(map, heirarchy)
            contextData.putAll(map)
        }
        FTAnalytics.trackState(heirarchy, contextData)
    }
}
