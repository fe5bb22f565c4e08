/*
 * One feedback option: type is required; text, label, selectedMessage and properties default to
 * null.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class GetMoreFeedBackOption(
    val text: String? = null,
    val label: String? = null,
    val type: FeedBackOptionType,
    val selectedMessage: String? = null,
    val properties: Properties? = null
)
