package app.assistant.mapping

import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageResponseType
import com.solberia.fidelityassistant.presentation.model.ParentMessage
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage

fun LiveChatMessage.toVirtualAssistantMessage(liveChatState: LiveChatEventType?): VirtualAssistantMessage {
    return VirtualAssistantMessage(
        conversationId = conversationId,
        messageContent = listOf(
            MessageContent(
                html = message,
                messageType = ConversationMapper.getMessageTypeFromString(type ?: ""),
                quote = if (type == "quote") ConversationMapper.parseQuote(message) else null,
                sequence = sequence,
                senderName = sender.senderName,
                isFirstMessage = liveChatState == LiveChatEventType.PARTICIPANT_JOINED
            )
        ),
        messageResponseType = liveChatState.takeIf { it != LiveChatEventType.SESSION_ENDED }?.let {
            MessageResponseType.LIVE_CHAT_MESSAGE
        }, // Only pass through if not end session
        liveChatState = liveChatState,
        parentMessage = ParentMessage.REP
    )
}
