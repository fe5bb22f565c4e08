/*
 * Marks speech recognition as having a partial, full or no result.
 */
package app.chat

enum class SpeechResultState {
    RECEIVED_PARTIAL_RESULT,
    RECEIVED_FULL_RESULT,
    INACTIVE,
}
