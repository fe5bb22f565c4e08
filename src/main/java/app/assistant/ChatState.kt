/*
 * Enumerates the states a chat session can be in; no constant carries data or behavior.
 */
package app.assistant

enum class ChatState {
    LISTENING,
    WAITING_RESPONSE,
    WAITING_FOR_CONTEXT_RESET,
    TYPING,
    EMPTY,
    VOICE_MODE_NOT_LISTENING
}
