package app.assistant

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Job: live chat. An escalated answer starts polling: the queue position, the agent joining and typing show; the user's
 * message reaches the agent; background and foreground send suspend and resume; the user ends the chat.
 */
@RunWith(RobolectricTestRunner::class)
class AssistantLiveChatJobTest {
    private val screen = AssistantScreen()

    @After
    fun close() = screen.close()

    /** Types and sends [text]; the send button shows once a frame has run. */
    private fun ask(text: String) {
        assertTrue(screen.driver.type("Fa text input", text))
        screen.pause()
        assertTrue(screen.driver.tap("Submit icon"))
        screen.pause()
    }

    @Test
    fun anEscalatedChatShowsQueueAgentAndTypingFromPollingAndEnds() {
        // The typing dots never stop: frames wait for the clock (AppDriver pauses them), one a 16 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        screen.server.setAgent("Sam", 1)
        screen.server.answer("talk to a person", "Escalated", listOf("Connecting you to an agent"), emptyList())
        screen.launch()
        ask("talk to a person")
        screen.until("the queue position") { "Live chat waiting text queue: 1" in screen.texts() }
        screen.until("the agent") { "Live chat agent joined: Sam" in screen.texts() }
        assertTrue("Live chat status bar agent name: Sam" in screen.texts())
        ask("Hello Sam")
        // while the agent types the screen shows its loading content in place of the conversation
        screen.until("the agent typing") { "Loading" in screen.texts() }
        screen.until("the agent's answer") { screen.texts().count { it == "Hello Sam" } == 2 }
        // to the background and back
        screen.driver.background()
        screen.pause()
        screen.driver.foreground()
        screen.pause()
        assertEquals(listOf("##suspend", "##resume"), screen.server.utterances().filter { it == "##suspend" || it == "##resume" })
        // the end button says what it does
        assertTrue(screen.driver.tap("End live chat"))
        assertTrue(screen.driver.tap("Live chat yes"))
        screen.until("the end of the chat") { "##endChat" in screen.server.utterances() }
        screen.until("the status bar to close") { "Live chat status bar agent name: Sam" !in screen.texts() }
    }
}
