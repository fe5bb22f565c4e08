package com.solberia.cognitive.sdk.core.models.livechat

/**
 * Kinds of live chat event, parcelled by their enum names.
 */
enum class LiveChatEventType {
    PARTICIPANT_JOINED,
    PARTICIPANT_LEFT,
    TYPING_STARTED,
    TYPING_STOPPED,
    SESSION_ENDED,
    QUEUE_POSITION_CHANGED
}
