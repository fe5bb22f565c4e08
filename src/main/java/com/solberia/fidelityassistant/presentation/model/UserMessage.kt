/*
 * Wraps the text a user sends, which is required and non-null.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class UserMessage(
    val utterance: String
)
