package app.assistant

import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: typing asks the suggestion service and the chosen suggestion is sent as the question. */
@RunWith(RobolectricTestRunner::class)
class AssistantSuggestionJobTest {
    // the flag picks the new main page, which has the same input bar
    private val screen = AssistantScreen("Android-FidelityAssistantNewUI")

    @After
    fun close() = screen.close()

    @Test
    fun typingShowsSuggestionsFromTheSuggestionService() {
        screen.server.addStarterQuestion("Check my balance")
        screen.launch()
        assertTrue(screen.driver.type("Fa text input", "bal"))
        screen.pause()
        assertEquals("bal", screen.server.requests().last { it.path.endsWith("/model/predict") }.body.getAsJsonArray("utterance")[0].asString)
        assertTrue("Check my balance" in screen.texts())
        screen.touch("Check my balance")
        assertEquals(listOf("Check my balance"), screen.server.utterances())

        // sending clears the field; typing the same text again asks the service again
        val shown = screen.texts().count { it == "Check my balance" }
        assertTrue(screen.driver.type("Fa text input", "bal"))
        screen.pause()
        assertEquals(2, screen.server.requests().count { it.path.endsWith("/model/predict") })
        assertEquals(shown + 1, screen.texts().count { it == "Check my balance" })
    }
}
