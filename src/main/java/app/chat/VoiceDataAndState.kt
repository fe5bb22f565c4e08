/*
 * Pairs recognized voice text with the speech result state it came from.
 */
package app.chat

data class VoiceDataAndState(
    val voiceData: String,
    val speechRecognizingStateResult: SpeechResultState
)
