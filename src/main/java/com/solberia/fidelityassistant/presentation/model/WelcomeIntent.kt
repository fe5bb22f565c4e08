/*
 * Holds welcome content: suggestions, starter questions, an image, title, body and header texts.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

/**
 * List fields default to empty lists, while starterQuestions and the text fields default to null.
 */
@Keep
data class WelcomeIntent(
    val enabled: Boolean = true,
    val userInputSuggestions: List<String> = listOf(),
    val starterQuestions: List<StarterQuestionItem>? = null,
    val welcomeImage: Int? = null,
    val welcomeMessageTitle: String? = null,
    val welcomeMessageBody: String? = null,
    val messageBodyContentList: List<String> = listOf(),
    val whereToStartMessage: String? = null,
    val starterQuestionHeader: String? = null,
    val legalDisclosureTitle: String? = null
)
