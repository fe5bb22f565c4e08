package app.assistant

import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: initializeFidAssistant, then launch opens the chat screen with the welcome; resetFA clears the history. */
@RunWith(RobolectricTestRunner::class)
class AssistantLaunchJobTest {
    private val screen = AssistantScreen()

    @After
    fun close() = screen.close()

    @Test
    fun launchShowsTheWelcomeAndResetClearsTheHistory() {
        screen.launch()
        assertEquals(FAStartActivity::class.java, screen.driver.top.javaClass)
        // this host's welcome is the page's labels: its option list turns the remote welcome off
        assertTrue(screen.texts().containsAll(listOf("Hello from the app", "Ask me anything")))
        // the app's flags (Android-FidelityAssistantAggregatorCall) take the set-up from the aggregated initialization data
        assertTrue(screen.server.requests().any { it.path.endsWith("/initialization/initializationData") })
        screen.ask("hello there")
        screen.driver.back()
        screen.launch()
        assertTrue("hello there" in screen.texts())
        screen.driver.back()
        assertTrue(screen.driver.call("FidAssistant", "resetFA")!!.getBoolean("success"))
        screen.launch()
        assertFalse("hello there" in screen.texts())
        assertTrue("Hello from the app" in screen.texts())
    }
}
