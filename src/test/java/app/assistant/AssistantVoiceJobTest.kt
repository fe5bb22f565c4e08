package app.assistant

import android.os.Bundle
import android.speech.SpeechRecognizer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSpeechRecognizer

/** Job: voice input: what the device's speech recognizer hears is sent as a question. */
@RunWith(RobolectricTestRunner::class)
class AssistantVoiceJobTest {
    private val screen = AssistantScreen()

    @After
    fun close() = screen.close()

    @Test
    fun whatTheSpeechRecognizerHearsIsSentAsAQuestion() {
        screen.launch()
        // The listening animation never ends: frames wait for the clock (AppDriver pauses them), one a 16 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        assertTrue(screen.driver.tap("Ada microphone"))
        val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("What is my balance")) }
        Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard)
        screen.pause()
        assertEquals("What is my balance", screen.server.utterances().last())
        assertTrue("What is my balance" in screen.texts())
    }
}
