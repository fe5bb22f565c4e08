/*
 * Exposes login history screen text as string properties backed by one ContentMap. Each property
 * read calls the map's delegate again rather than reading a cached value.
 */
package com.solberia.feature.security.center.ui.content

import content.model.ContentMap

/**
 * Equality and hashing come only from the wrapped ContentMap, because it is the sole constructor
 * property.
 */
data class LoginHistoryUiContent(private val content: ContentMap) {

    val lhTitle: String by content

    val lhDescription: String by content

    val lhLearnMore: String by content

    val lhLearnMoreTitle: String by content

    val lhLearnMoreDesc: String by content

    val lhDontRecLog: String by content

    val lhEmptyList: String by content

    val lhDontRecLogInfo: String by content

    val lhPiAcct: String by content

    val lhPiPhone: String by content

    val lhWiAcct: String by content

    val lhWiPhone: String by content
}
