/*
 * Describes welcome content; every property has a default, so an instance can be built with no
 * arguments.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

/**
 * welcomeImage is an Int rather than a String; starterQuestions may be null, not only empty.
 */
@Keep
data class FAWelcomeMessage(
    val enabled: Boolean = true,
    val isNewChat: Boolean = false,
    val welcomeMessageTitle: String? = null,
    val welcomeImage: Int? = null,
    val welcomeMessageBody: String? = null,
    val whereToStartMessage: String? = null,
    val legalDisclosureTitle: String? = null,
    val starterQuestionHeader: String? = null,
    val starterQuestions: List<StarterQuestionItem>? = null,
)
