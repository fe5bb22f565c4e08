/*
 * Immutable record of optional page and event fields; each defaults to null except
 * eventInvocation, which defaults to "Utterance".
 */
package com.solberia.fidelityassistant.data.repos

import androidx.annotation.Keep

@Keep
data class InvocationPageDetails(
    val pageName: String? = null,
    val suggestedValue: String? = null,
    val referenceId: String? = null,
    val eventLocation: String? = null,
    val eventInvocation: String = "Utterance"
)
