package com.solberia.plugins.adobe

import analytics.tracking.Measurement
import app.pages.LegacyPage
import app.pages.Page

/**
 * Implements `Measurement` by building Adobe context data and a pipe-joined hierarchy from a
 * `Page`, then sending it through `FTAnalytics.trackState`. The deprecated `LegacyPage` overloads
 * convert to a `Page` with a single section and delegate to the compat methods. Each compat method
 * works on a copy of the caller's map.
 */
object MobileMeasurement : Measurement {

    private val keyMobileAction = "acnMobile"
    private val keyMobilePageTriggered = "vnMobile"
    private val keyMobileDestinationPage = "vspage"
    private val keyMobileSection = "sec"
    private val keyMobileSubSection = "sec1"
    private val keyTrackAnalyticsProp = "track_analytics_prop"

    /**
     * An empty list leaves the map unchanged; `["home"]` sets both `sec` and `sec1` to `"home"`.
     */
    private fun addSections(additionalContextData: MutableMap<String, String>, secs: List<String>) {
        if (!secs.isEmpty()) {
            // Without a second entry the sub-section repeats the first one
            additionalContextData[keyMobileSection] = secs[0]
            additionalContextData[keyMobileSubSection] = secs.getOrNull(1) ?: secs[0]
        }
    }

    /**
     * A prop that is already set is kept, so a caller can supply its own value.
     */
    private fun addTrackAnalyticsProp(additionalContextData: MutableMap<String, String>, aPageName: String) {
        // Don't override if the page name has already been set previously
        if (additionalContextData[keyTrackAnalyticsProp] == null) {
            additionalContextData[keyTrackAnalyticsProp] = aPageName
        }
    }

    @Deprecated("User the trackAction function with Page data type")
    override fun trackAction(
        pageName: LegacyPage,
        mobileActionName: String,
        additionalContextData: MutableMap<String, String>
    ) {
        // A `LegacyPage` has one section, so after conversion the sub-section equals the section.
        this.trackActionCompat(
            Page(listOf(pageName.section), pageName.type, pageName.name, pageName.metadata),
            mobileActionName, additionalContextData
        )
    }

    override fun trackActionCompat(pageName: Page, mobileActionName: String, additionalContextData: MutableMap<String, String>) {
        // The copy leaves the caller's map untouched, while the keys set below overwrite any
        // caller entries with the same names.
        val contextData = additionalContextData.toMutableMap()
        contextData[keyMobileAction] = mobileActionName
        contextData[keyMobilePageTriggered] = pageName.name.toString()
        contextData[keyMobileDestinationPage] = "${pageName.name}|$mobileActionName"
        addSections(contextData, pageName.sections)

        // Prepend channel before sending to Adobe
        val channel = FTAnalytics.getChannel()
        val section = contextData[keyMobileSection]
        val subSection = contextData[keyMobileSubSection]
        val page = pageName.name
        // With channel `c`, sections `["s","t"]`, page `home` and action `tap`, this gives
        // `"c|s|t|home|tap"`; a null channel or section is interpolated as the text `null`.
        val heirarchy = "${channel}|${section}|${subSection}|${page}|${mobileActionName}"

        addTrackAnalyticsProp(contextData, heirarchy)
        // Actions are also sent as states, with the action as the last part of the hierarchy.
        FTAnalytics.trackState(heirarchy, contextData)
    }

    @Deprecated("Use trackState function with Page data type")
    override fun trackState(
        pageName: LegacyPage,
        additionalContextData: MutableMap<String, String>
    ) {
        this.trackStateCompat(
            Page(listOf(pageName.section), pageName.type, pageName.name, pageName.metadata),
            additionalContextData
        )
    }

    /**
     * Unlike the action path, this sets no action or destination-page keys, and the hierarchy has
     * four parts.
     */
    override fun trackStateCompat(pageName: Page, additionalContextData: MutableMap<String, String>) {
        val contextData = additionalContextData.toMutableMap()
        contextData[keyMobilePageTriggered] = pageName.name.toString()
        addSections(contextData, pageName.sections)

        // Prepend channel before sending to Adobe
        val channel = FTAnalytics.getChannel()
        val section = contextData[keyMobileSection]
        val subSection = contextData[keyMobileSubSection]
        val page = pageName.name
        val heirarchy = "${channel}|${section}|${subSection}|${page}"

        addTrackAnalyticsProp(contextData, heirarchy)
        FTAnalytics.trackState(heirarchy, contextData)
    }
}
