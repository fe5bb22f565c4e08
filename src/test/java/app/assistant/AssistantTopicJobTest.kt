package app.assistant

import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: the settings page (FA_SETTINGS_PAGE) with its legal link, new topic and the legal sheet. */
@RunWith(RobolectricTestRunner::class)
class AssistantTopicJobTest {
    // the top bar and the pilot's new topic come with the app's LaunchDarkly flags
    private val screen = AssistantScreen()

    @After
    fun close() = screen.close()

    @Test
    fun settingsPageNewTopicAndLegalSheet() {
        screen.launch()
        val launchCall = screen.driver.lastCallbackId
        assertTrue(screen.driver.tap("go to fa settings"))
        assertTrue(screen.texts().containsAll(listOf("More", "Fa text legal and security")))
        // the legal link is a deep link: the assistant closes and the launch call answers with it
        assertTrue(screen.driver.tap("Fa text legal and security"))
        assertEquals("acme://legal", screen.driver.answer(launchCall)!!.getJSONObject("data").getString("value"))

        // a pilot user gets the new-topic button once a question is answered
        screen.server.setPilotExperience(true)
        assertTrue(screen.driver.call("FidAssistant", "resetFA")!!.getBoolean("success"))
        screen.launch()
        // the pilot's loading indicator shows while the answer is held back, and the answer then takes its place
        screen.server.answer("hello there", "Fulfilled", listOf("Hi, ask me about your plan"), emptyList())
        screen.server.holdAnswers()
        screen.ask("hello there")
        assertTrue("Response loading indicator one" in screen.texts())
        screen.server.releaseAnswers()
        screen.until("the answer in place of the loading indicator") {
            screen.texts().let { "Hi, ask me about your plan" in it && "Response loading indicator one" !in it }
        }
        // with the button comes the overflow, which opens the legal sheet
        assertTrue(screen.driver.tap("Navigate over flow content"))
        screen.pause()
        assertTrue("Fa legal information" in screen.texts())
        assertTrue(screen.driver.tap("New topic description"))
        screen.pause()
        // a new conversation starts with an empty turn and the welcome comes back below the new-topic line (the
        // earlier turns stay above it)
        screen.until("the welcome of a new conversation") {
            screen.texts().let { it.indexOf("New topic indicator") in 0 until it.lastIndexOf("Hello from the app") }
        }
        assertEquals("", screen.server.utterances().last())
    }
}
