/*
 * Lists the three listening states: listening, not listening, stopped.
 */
package app.chat

enum class ListeningState {
    LISTENING,
    NOT_LISTENING,
    STOPPED,
}
