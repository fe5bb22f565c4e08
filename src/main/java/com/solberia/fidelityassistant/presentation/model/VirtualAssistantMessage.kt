/*
 * Holds one virtual assistant message: the content list is the only field without a default, and
 * the rest add optional conversation, vendor, live chat and response details.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep
import com.solberia.cognitive.sdk.core.models.conversation.CogVendor
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType

/**
 * The last three fields are var, so they can change after construction and change equals and
 * hashCode results.
 */
@Keep
data class VirtualAssistantMessage(
    val conversationId: String? = "",
    val referenceId: String? = "",
    val messageContents: List<MessageContent>,
    val vaRunTimeMetaData: VaRunTimeMetaData? = null,
    val vendor: CogVendor? = null,
    val slotToElicit: String? = null,
    val messageResponseType: MessageResponseType? = null,
    val liveChatState : LiveChatEventType? = null,
    val intentName: String = "",
    var shouldFocused: Boolean = true,
    var parentMessage: ParentMessage? = null,
    var isMessageFromHistory: Boolean = false
)
