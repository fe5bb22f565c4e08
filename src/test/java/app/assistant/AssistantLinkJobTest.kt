package app.assistant

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.console.NoServiceWorkers
import app.console.RecordingWebView
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import com.solberia.fidelityassistant.ui.webView.FAWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job: links in answers: a phone link opens the dialer, a web link the in-app page, a deep link goes back to the web app. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class, NoServiceWorkers::class])
class AssistantLinkJobTest {
    private val screen = AssistantScreen()

    @After
    fun close() = screen.close()

    /** Clicks the link in the message that shows [text], as a finger on the link does. */
    private fun tapLink(text: String) {
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        val root = views(screen.driver.top.window.decorView).filterIsInstance<ViewRootForTest>().first()
        val message = nodes(root.semanticsOwner.unmergedRootSemanticsNode).first {
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true
        }
        nodes(message).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        screen.pause()
    }

    @Test
    fun aPhoneLinkDialsAWebLinkOpensTheInAppPageAndADeepLinkAnswersTheLaunchCall() {
        screen.server.answer("call me", "Fulfilled", listOf("<a href=\"tel:8005551234\">Call us</a>"), emptyList())
        screen.server.answer("help page", "Fulfilled", listOf("[Read the help](https://help.example/faq)"), emptyList())
        screen.server.answer("go home", "Fulfilled", listOf("<a href=\"assistantapp://home\">Back home</a>"), emptyList())
        val driver = screen.driver
        // the device has a dialer
        shadowOf(driver.app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:8005551234")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.dialer"; name = "Dialer" } })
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
