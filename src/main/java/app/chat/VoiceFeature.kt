package app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Voice input of the chat screen over the device's speech recognizer: the listening state, and
 * the partial and full results, each cut to the character limit given when listening started.
 */
class VoiceFeature(private val context: Context) {
    private val listening = MutableStateFlow(ListeningState.NOT_LISTENING)
    private val results = MutableSharedFlow<VoiceDataAndState>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private var recognizer: SpeechRecognizer? = null
    private var limit: Int? = null

    private val listener = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onEvent(eventType: Int, params: Bundle?) {}

        override fun onPartialResults(partialResults: Bundle?) {
            emit(partialResults, SpeechResultState.RECEIVED_PARTIAL_RESULT)
        }

        override fun onResults(bundle: Bundle?) {
            listening.value = ListeningState.NOT_LISTENING
            emit(bundle, SpeechResultState.RECEIVED_FULL_RESULT)
        }

        override fun onError(error: Int) {
            listening.value = ListeningState.NOT_LISTENING
            results.tryEmit(VoiceDataAndState("", SpeechResultState.INACTIVE))
        }
    }

    private fun emit(bundle: Bundle?, state: SpeechResultState) {
        val text = bundle?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull() ?: return
        results.tryEmit(VoiceDataAndState(limit?.let { text.take(it) } ?: text, state))
    }

    fun listeningState(): StateFlow<ListeningState> = listening

    fun speechResults(): Flow<VoiceDataAndState> = results

    fun setListeningState(state: ListeningState) {
        listening.value = state
    }

    fun startListening(limit: Int?) {
        this.limit = limit
        val speech = recognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also {
            it.setRecognitionListener(listener)
            recognizer = it
        }
        listening.value = ListeningState.LISTENING
        speech.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        )
    }

    fun stopListening() {
        recognizer?.stopListening()
        listening.value = ListeningState.STOPPED
    }

    fun destroy() {
        recognizer?.destroy()
        recognizer = null
    }
}
