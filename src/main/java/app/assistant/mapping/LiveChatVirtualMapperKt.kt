/*
 * Converts a live-chat message into a virtual assistant message with a single content entry,
 * attributed to the rep and carrying the message's sequence and sender name.
 */
package app.assistant.mapping

import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageResponseType
import com.solberia.fidelityassistant.presentation.model.ParentMessage
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage

/**
 * A null type is passed to getMessageTypeFromString as an empty string. A quote is parsed only
 * when the type is exactly "quote".
 */
fun LiveChatMessage.toVirtualAssistantMessage(liveChatState: LiveChatEventType?): VirtualAssistantMessage {
    return VirtualAssistantMessage(
        conversationId = conversationId,
        messageContents = listOf(
            MessageContent(
                message = message,
                messageType = getMessageTypeFromString(type ?: ""),
                vaQuote = if (type == "quote") parseQuote(message) else null,
                liveChatSequence = sequence,
                liveChatAgentName = sender.senderName
            )
        ),
        messageResponseType = liveChatState.takeIf { it != LiveChatEventType.SESSION_ENDED }?.let {
            // The response type is LIVE_CHAT_MESSAGE for every non-null state except
            // SESSION_ENDED. For a null state or SESSION_ENDED it is null.
            MessageResponseType.LIVE_CHAT_MESSAGE
        }, // Only pass through if not end session
        liveChatState = liveChatState,
        parentMessage = ParentMessage.REP
    )
}
