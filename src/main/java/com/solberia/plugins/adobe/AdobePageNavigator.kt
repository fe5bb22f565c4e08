package com.solberia.plugins.adobe

import analytics2.AttributeKey
import analytics2.PageNavigator
import analytics2.SectionEvents
import analytics2.SectionNavigator
import com.adobe.marketing.mobile.MobileCore

/**
 * The analytics page navigator that the native screens read from the container (AnalyticsModule.pageNavigator):
 * an opened page is tracked as an Adobe state, each section event as an action named "page|section|…|name".
 */
object AdobePageNavigator : PageNavigator {
    private fun contextData(data: List<Pair<AttributeKey, String>>): Map<String, String> =
        data.associate { (key, value) -> (if (key is AttributeKey.Custom) key.name else "default") to value }

    override fun openPage(page: String, vararg data: Pair<AttributeKey, String>): SectionNavigator {
        MobileCore.trackState(page, contextData(data.asList()))
        return object : SectionNavigator {
            override fun onSection(section: String, vararg data: Pair<AttributeKey, String>) = onSections(arrayOf(section), data.asList())

            override fun onSections(section: Array<String>, data: List<Pair<AttributeKey, String>>) = object : SectionEvents {
                private val path = (listOf(page) + section).joinToString("|")

                override fun track(vararg eventData: Pair<AttributeKey, String>) =
                    MobileCore.trackAction(path, contextData(data + eventData))

                override fun trackNamed(name: String, vararg eventData: Pair<AttributeKey, String>) =
                    MobileCore.trackAction("$path|$name", contextData(data + eventData))
            }
        }
    }
}
