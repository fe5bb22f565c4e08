package app.chat2

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.support.ExperienceType
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageType
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import com.solberia.fidelityassistant.ui.models.ComponentFailure
import message.MessageContentState

/**
 * Returns size - 2 when the last message starts with user content, size - 1 otherwise,
 * and 0 for lists with fewer than two messages.
 */
internal fun findLastBotMessageIndex(messageList: List<VirtualAssistantMessage>): Int {
    if (messageList.isEmpty()) return 0
    val lastIndex = messageList.size
    if (lastIndex < 2) return 0
    val lastMessageContentType =
        messageList.lastOrNull()?.messageContents?.firstOrNull()?.messageType
    // With 5 messages this returns 3 when the last starts with user content, else 4.
    if (lastMessageContentType == MessageType.USER) {
        return lastIndex - 2
    }
    return lastIndex - 1
}

/**
 * True when every message content has a failure entry and all of them are in the given state.
 */
internal fun allComponentsMatch(
    totalNoOfMessageContent: Int,
    map: Map<ExperienceType, ComponentFailure>,
    type: MessageContentState
): Boolean {
    // An empty map is false even when the total is 0.
    if (map.isEmpty() || map.size != totalNoOfMessageContent) return false
    return map.values.all { componentFailure ->
        when (type) {
            MessageContentState.EMPTY -> componentFailure.isEmpty
            MessageContentState.FAILED -> componentFailure.isError
        }
    }
}

internal fun isSameSenderGroup(
    indexOfCurrentContent: Int,
    messageContents: List<MessageContent>
): Boolean {
    // The index > 0 check short-circuits before index - 1 is read; any bot-side previous type, or
    // the same type as the current one, counts as one group.
    return indexOfCurrentContent > 0 && (messageContents[indexOfCurrentContent - 1].messageType == MessageType.BOT
            || messageContents[indexOfCurrentContent - 1].messageType == MessageType.WELCOME_TITLE
            || messageContents[indexOfCurrentContent - 1].messageType == MessageType.DISCLAIMER_NOTE
            || messageContents[indexOfCurrentContent - 1].messageType == MessageType.STARTER_OPTIONS
            || messageContents[indexOfCurrentContent - 1].messageType == MessageType.DISCLAIMER_NOTE_WITH_READ_MORE
            || messageContents[indexOfCurrentContent].messageType == messageContents[indexOfCurrentContent - 1].messageType)

}

/**
 * Decides for the message at [index] a display flag and the spacing to the previous message.
 */
internal fun resolveMessageDisplayState(
    index: Int,
    vaMessageList: List<VirtualAssistantMessage>
): Pair<Boolean, Dp> {
    if (index < 1) return Pair(false, 0.dp)
    // Checked before the type rules, so a previous message ending in experience data always gives
    // false and 4dp.
    if (vaMessageList[index - 1].messageContents.lastOrNull()?.experienceParameterData != null)
        return Pair(false, 4.dp)
    if (vaMessageList[index].messageContents.firstOrNull()?.messageType == MessageType.BOT
        && vaMessageList[index - 1].messageContents.firstOrNull()?.messageType == MessageType.LIVE_CHAT_REP_INDICATOR
    ) return Pair(true, 4.dp)
    // Compares the current first content with the previous message's last content, so a bot reply
    // continuing a bot message gets 8dp instead of 16dp.
    if (vaMessageList[index].messageContents.firstOrNull()?.messageType == MessageType.BOT
        && vaMessageList[index].messageContents.firstOrNull()?.messageType == vaMessageList[index - 1].messageContents.lastOrNull()?.messageType
    ) return Pair(true, 8.dp)
    return Pair(true, 16.dp)
}
