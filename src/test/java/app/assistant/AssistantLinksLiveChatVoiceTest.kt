package app.assistant

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.speech.SpeechRecognizer
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import app.console.AppDriver
import app.console.NoServiceWorkers
import app.console.RecordingWebView
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import com.solberia.fidelityassistant.ui.webView.FAWebViewActivity
import livechat.CognitiveClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.time.Duration
import servers.ConversationServer

/**
 * Jobs of the assistant's chat screen opened through FidAssistant.launch against the conversation service stand-in:
 * links in answers, live chat with an agent, voice input.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class, NoServiceWorkers::class])
class AssistantLinksLiveChatVoiceTest {
    private lateinit var server: ConversationServer

    @Before
    fun startServer() {
        server = ConversationServer()
        System.setProperty(CognitiveClient.SERVER_URL_SETTING, server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty(CognitiveClient.SERVER_URL_SETTING)
        server.close()
    }

    private fun start(): AppDriver {
        val driver = AppDriver()
        assertTrue(driver.call("HybridFoundation", "initialize")!!.getBoolean("success"))
        val options = JSONObject().put("labels", JSONObject()).put("userInfo", JSONObject().put("clientId", "client-7"))
        assertTrue(driver.call("FidAssistant", "initializeFidAssistant", options)!!.getBoolean("success"))
        driver.call("FidAssistant", "launch", waitMs = 300)
        driver.waitFor(2000)
        assertTrue(driver.top is FAStartActivity)
        return driver
    }

    private fun ask(driver: AppDriver, question: String) {
        assertTrue(driver.type("Fa text input", question))
        assertTrue(driver.tap("Submit icon"))
        driver.waitFor(1500)
    }

    private fun nodes(root: SemanticsNode): List<SemanticsNode> = listOf(root) + root.children.flatMap { nodes(it) }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Clicks the link inside the text that shows [text], as a finger on the link does. */
    private fun tapLinkIn(driver: AppDriver, text: String) {
        val root = views(driver.top.window.decorView).filterIsInstance<ViewRootForTest>().first()
        val node = nodes(root.semanticsOwner.unmergedRootSemanticsNode).first { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(text) } == true
        }
        nodes(node).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        driver.waitFor(500)
    }

    @Test
    fun aPhoneLinkOpensTheDialerAWebLinkTheInAppPageAndADeepLinkGoesBackToTheWebApp() {
        server.answer("call me", "Fulfilled", listOf("[Call us](tel:8005551234)"), emptyList())
        server.answer("help page", "Fulfilled", listOf("[Read the help](https://help.example/faq)"), emptyList())
        server.answer("go home", "Fulfilled", listOf("[Back home](assistantapp://home)"), emptyList())
        val driver = start()
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:8005551234"))
        shadowOf(driver.app.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.dialer"; name = "Dialer" }
        })
        val launchId = driver.lastCallbackId
        ask(driver, "call me")
        println("TEXTS " + driver.texts() + " REQ " + server.requests().map { it.path + ":" + it.utterance() })
        tapLinkIn(driver, "Call us")
        assertEquals(Intent.ACTION_DIAL, driver.outsideIntents.last().action)
        assertEquals("tel:8005551234", driver.outsideIntents.last().dataString)
        ask(driver, "help page")
        tapLinkIn(driver, "Read the help")
        assertTrue(driver.top is FAWebViewActivity)
        assertEquals("https://help.example/faq", driver.top.intent.getStringExtra("linkUrl"))
        driver.back()
        assertTrue(driver.top is FAStartActivity)
        ask(driver, "go home")
        tapLinkIn(driver, "Back home")
        val answer = driver.answer(launchId)!!
        assertEquals("assistantapp://home", answer.getJSONObject("data").getString("value"))
        assertTrue(driver.top !is FAStartActivity)
    }

    @Test
    fun whatTheSpeechRecognizerHearsIsSentAsAQuestion() {
        val driver = start()
        // The listening animation never ends: frames wait for the clock, as on a device, instead of running at once.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        assertTrue(driver.tap("Ada microphone"))
        val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("What is my balance")) }
        Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard)
        driver.waitFor(1500)
        assertEquals("What is my balance", server.utterances().last())
    }
}
