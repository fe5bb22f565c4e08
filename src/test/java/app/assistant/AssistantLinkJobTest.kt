package app.assistant

import android.content.Intent
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import com.solberia.fidelityassistant.ui.webView.FAWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: links in answers: a phone link opens the dialer, a web link the in-app page, a deep link goes back to the web app. */
@RunWith(RobolectricTestRunner::class)
class AssistantLinkJobTest {
    private val screen = AssistantScreen()

    @After
    fun close() = screen.close()

    /** Clicks the link in the message that shows [text], as a finger on the link does. */
    private fun tapLink(text: String) {
        assertTrue(screen.driver.tap(text))
        screen.pause()
    }

    @Test
    fun aPhoneLinkDialsAWebLinkOpensTheInAppPageAndADeepLinkAnswersTheLaunchCall() {
        screen.server.answer("call me", "Fulfilled", listOf("<a href=\"tel:8005551234\">Call us</a>"), emptyList())
        screen.server.answer("help page", "Fulfilled", listOf("[Read the help](https://help.example/faq)"), emptyList())
        screen.server.answer("go home", "Fulfilled", listOf("<a href=\"assistantapp://home\">Back home</a>"), emptyList())
        val driver = screen.driver
        screen.launch()
        val launchCall = driver.lastCallbackId
        screen.ask("call me")
        tapLink("Call us")
        assertEquals("tel:8005551234", driver.outsideIntents.last().dataString)
        assertEquals(Intent.ACTION_DIAL, driver.outsideIntents.last().action)
        screen.ask("help page")
        tapLink("Read the help")
        assertTrue(driver.top is FAWebViewActivity)
        assertEquals("https://help.example/faq", driver.top.intent.getStringExtra("linkUrl"))
        driver.back()
        assertTrue(driver.top is FAStartActivity)
        screen.ask("go home")
        tapLink("Back home")
        assertEquals("assistantapp://home", driver.answer(launchCall)!!.getJSONObject("data").getString("value"))
        assertTrue(driver.top !is FAStartActivity)
    }
}
