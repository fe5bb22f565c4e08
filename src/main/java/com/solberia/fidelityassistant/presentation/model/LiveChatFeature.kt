/*
 * Holds live-chat feature settings; with no values given, chat is off, the allow list is on, the
 * timer string is "1800", and a legal text with a terms link is preset.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class LiveChatFeature(
    val name: String? = null,
    val description: String? = null,
    val enabled: Boolean = false,
    val remoteStatusTimer: String? = "1800",
    val useAllowList: Boolean = true,
    val useSystemLegalMessage: Boolean = false,
    val inQueueIgnoredSystemMessages: List<String> = emptyList(),
    val inQueueAllowedSystemMessages: List<String> = emptyList(),
    val legalText: String? = "Please wait while I connect you to a representative. <a href=\"fidelity://legal?type=termOfUse\">View our Terms of use.</a>",
)
