/*
 * Sends upload analytics through AnalyticsModule.pageNavigator by opening a page, setting its two
 * section names and then tracking. Both functions turn each extra context entry into an
 * AttributeKey.Custom pair and pass the same pairs to all three steps. An empty map adds no custom
 * attributes.
 */
package com.solberia.document.upload.ui

import analytics2.AnalyticsModule
import analytics2.AttributeKey

/**
 * Records a named action, such as an error reason from trackUploadError, on the given page and
 * sections.
 */
fun trackUploadEvent(
    section: String,
    subSection: String,
    pageName: String,
    action: String,
    additionalContextData: Map<String, String> = emptyMap()
) {
    // The map is converted to AttributeKey.Custom pairs once per call: openPage and the last trackNamed take
    // them spread as varargs, onSections as a list.
    AnalyticsModule.pageNavigator
        .openPage(
            pageName,
            *additionalContextData
                .map { Pair<AttributeKey, String>(AttributeKey.Custom(it.key), it.value) }
                .toTypedArray()
        )
        .onSections(
            arrayOf(section, subSection),
            data = additionalContextData
                .map { Pair<AttributeKey, String>(AttributeKey.Custom(it.key), it.value) }
        )
        .trackNamed(
            action,
            *additionalContextData
                .map { Pair<AttributeKey, String>(AttributeKey.Custom(it.key), it.value) }
                .toTypedArray()
        )
}

/**
 * Uses the same chain as trackUploadEvent but ends with track, which records the page itself
 * rather than a named action.
 */
fun trackUploadPage(
    section: String,
    subSection: String,
    pageName: String,
    additionalContextData: Map<String, String> = emptyMap()
) {
    AnalyticsModule.pageNavigator
        .openPage(
            pageName,
            *additionalContextData
                .map { Pair<AttributeKey, String>(AttributeKey.Custom(it.key), it.value) }
                .toTypedArray()
        )
        .onSections(
            arrayOf(section, subSection),
            data = additionalContextData
                .map { Pair<AttributeKey, String>(AttributeKey.Custom(it.key), it.value) }
        )
        .track(
            *additionalContextData
                .map { Pair<AttributeKey, String>(AttributeKey.Custom(it.key), it.value) }
                .toTypedArray()
        )
}
