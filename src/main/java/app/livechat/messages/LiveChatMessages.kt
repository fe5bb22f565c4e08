/*
 * Factory functions that each wrap one MessageContent of a live-chat note type in a
 * VirtualAssistantMessage, covering the user leaving, the queue being left, and a rep joining,
 * leaving or showing an indicator. A separate function reads the configured legal text. Each call
 * builds a new message and nothing is stored.
 */
package app.livechat.messages

import com.solberia.fidelityassistant.presentation.model.FAConfiguration
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageType
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage

object LiveChatMessages {

    /**
     * The two exit notes take no argument, so only their message type says which exit happened.
     */
    fun liveChatUserExitMessage() = VirtualAssistantMessage(
        messages = listOf(
            MessageContent(
                content = "",
                messageType = MessageType.LIVE_CHAT_USER_EXIT_NOTE
            )
        )
    )
    fun liveChatQueueExitMessage() = VirtualAssistantMessage(
        messages = listOf(
            MessageContent(
                content = "",
                messageType = MessageType.LIVE_CHAT_QUEUE_EXIT_NOTE
            )
        )
    )

    /**
     * The three rep notes pass repName into content unchanged, so the name shown is exactly what
     * the caller supplies.
     */
    fun liveChatRepIndicatorMessage(repName: String) = VirtualAssistantMessage(
        messages = listOf(
            MessageContent(
                content = repName,
                messageType = MessageType.LIVE_CHAT_REP_INDICATOR
            )
        )
    )

    fun liveChatRepJoinedMessage(repName: String) = VirtualAssistantMessage(
        messages = listOf(
            MessageContent(
                content = repName,
                messageType = MessageType.LIVE_CHAT_REP_JOINED_NOTE
            )
        )
    )

    fun liveChatRepLeftMessage(repName: String) = VirtualAssistantMessage(
        messages = listOf(
            MessageContent(
                content = repName,
                messageType = MessageType.LIVE_CHAT_REP_LEFT_NOTE
            )
        )
    )

    /**
     * orEmpty turns a null legalText into an empty string, so callers always get a non-null
     * String.
     */
    fun getLiveChatLegalText(faConfiguration: FAConfiguration): String =
        faConfiguration.liveChatFeature.legalText.orEmpty()
}
