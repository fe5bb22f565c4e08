/*
 * Builds note objects for live-chat events (the user leaving the chat or the queue, a rep joining
 * or leaving) and converts an incoming live-chat message into a display object. Quotes are parsed
 * with the same parseQuote used for assistant responses.
 */
package app.assistant.mapping

import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.fidelityassistant.presentation.model.FAMessageObject
import com.solberia.fidelityassistant.presentation.model.LiveChatMessageDetail
import com.solberia.fidelityassistant.presentation.model.NoteType

fun userLeftChatNote(): FAMessageObject.FANotes = FAMessageObject.FANotes(
    noteType = NoteType.USER_LEFT_LIVE_CHAT
)

fun userLeftQueueNote(): FAMessageObject.FANotes = FAMessageObject.FANotes(
    noteType = NoteType.USER_LEFT_LIVE_CHAT_QUEUE
)

/**
 * The rep's name is carried in text. The user-left notes carry no text.
 */
fun clientJoinedNote(repName: String): FAMessageObject.FANotes = FAMessageObject.FANotes(
    text = repName,
    noteType = NoteType.CLIENT_JOINED
)

fun clientLeftNote(repName: String): FAMessageObject.FANotes = FAMessageObject.FANotes(
    text = repName,
    noteType = NoteType.CLIENT_LEFT
)

/**
 * Only the exact type "quote" is parsed as a quote. Any other type, including null, keeps the raw
 * message as a normal message. liveChatState is passed through unchanged.
 */
fun LiveChatMessage.toMessageObject(liveChatState: LiveChatEventType?): FAMessageObject.LiveChatMessage {
    return FAMessageObject.LiveChatMessage(
        liveChatState = liveChatState,
        liveChatMessageDetail = if (type == "quote") {
            LiveChatMessageDetail.LiveChatQuote(
                quote = parseQuote(message)
            )
        } else {
            LiveChatMessageDetail.LiveChatNormalMessage(
                message = message
            )
        }
    )
}
