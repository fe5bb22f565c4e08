package app.assistant

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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

    /** Clicks the control that sits beside the text [text] (an icon button without a label). */
    private fun tapBeside(text: String) {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        val root = views(screen.driver.top.window.decorView).filterIsInstance<ViewRootForTest>().first()
        var node: SemanticsNode? = nodes(root.semanticsOwner.unmergedRootSemanticsNode).first {
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true
        }
        while (node != null) {
            nodes(node).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }?.let {
                it.config[SemanticsActions.OnClick].action!!()
                screen.pause()
                return
            }
            node = node.parent
        }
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
        tapBeside("Live chat status bar agent name: Sam")
        assertTrue(screen.driver.tap("Live chat yes"))
        screen.until("the end of the chat") { "##endChat" in screen.server.utterances() }
        screen.until("the status bar to close") { "Live chat status bar agent name: Sam" !in screen.texts() }
    }
}
