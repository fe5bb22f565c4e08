/*
 * Events for a rep joining or leaving and for the user leaving the chat or the queue.
 */
package app.livechat2

enum class LiveChatParticipantEvent {
    REP_JOINED,
    REP_LEFT,
    USER_LEFT_LIVE_CHAT,
    USER_LEFT_QUEUE
}
