/*
 * A suggested starter question with a label and optional Properties, all defaulting to null.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class StarterQuestionItem(
    val question: String? = null,
    val label: String? = null,
    val properties: Properties? = null
)
