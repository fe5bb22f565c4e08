/*
 * Holds one assistant reply: required message contents plus optional conversation, reference and
 * slot identifiers.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

/**
 * isPilotExperience is a var, so changing it later alters equals and hashCode.
 */
@Keep
data class FAResponseMessage(
    val conversationId: String? = null,
    val referenceId: String? = null,
    val messageContents: List<FAMessageContent>,
    val slotToElicit: String? = null,
    val intentName: String = "",
    var isPilotExperience: Boolean = false
)
