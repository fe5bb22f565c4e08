package app.assistant

import analytics2.FeatureFlags
import analytics2.Priority
import app.console.AppDriver
import app.container.registerInstance
import app.flags.DefaultFlagStore
import com.solberia.hybrid.foundation.LoggerSetup
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.MotionEvent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import kotlinx.coroutines.runBlocking
import livechat.CognitiveClient
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import servers.ConversationServer

/**
 * The assistant as the web app opens it: FidAssistant.initializeFidAssistant with the page's labels, then launch,
 * against the conversation service stand-in (the assistant.serverUrl setting points the endpoint table at it); the
 * page's flags are the host's feature flags. The app keeps the assistant's session for the life of its process, so
 * each job's test is a class of its own (the build runs each test class in a new JVM).
 */
class AssistantScreen(vararg flags: String) {
    val server = ConversationServer()
    val driver: AppDriver

    init {
        System.setProperty(CognitiveClient.SERVER_URL_SETTING, server.baseUrl())
        driver = AppDriver()
        assertTrue(driver.call("HybridFoundation", "initialize", waitMs = 10000)!!.getBoolean("success"))
        LoggerSetup.container.registerInstance(FeatureFlags::class) { DefaultFlagStore }
        runBlocking { flags.forEach { DefaultFlagStore.put(it, true, Priority.NormalPriority) } }
        val labels = JSONObject().put("welcomeMessageTitle", "Hello from the app").put("welcomeMessageBody", "Ask me anything")
        val options = JSONObject().put("labels", labels).put("userInfo", JSONObject().put("clientId", "client-7"))
        assertTrue(driver.call("FidAssistant", "initializeFidAssistant", options, waitMs = 10000)!!.getBoolean("success"))
    }

    fun launch() {
        driver.call("FidAssistant", "launch", waitMs = 300)
        pause()
    }

    /** Lets the server answer and the main looper's clock run on, so the list scrolls to the newest message. */
    fun pause() {
        repeat(4) {
            driver.waitFor(400)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
    }

    /** Pauses until [check] holds: on a busy machine the server's answer can take more than one pause. */
    fun until(what: String, check: () -> Boolean) = driver.until(what, ::pause) { check() }

    fun ask(text: String) {
        assertTrue(driver.type("Fa text input", text))
        assertTrue(driver.tap("Submit icon"))
        pause()
    }

    fun texts() = driver.texts()

    /**
     * Touches the middle of the control that shows [text], as a finger does: the suggestion rows clear their
     * children's semantics, their click with them, so they cannot be tapped through semantics.
     */
    fun touch(text: String) {
        val root = views(driver.top.window.decorView).filterIsInstance<ViewRootForTest>().first()
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        val node = nodes(root.semanticsOwner.unmergedRootSemanticsNode).first {
            it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true
        }
        val at = node.boundsInRoot.center
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y, 0))
        }
        pause()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun close() {
        System.clearProperty(CognitiveClient.SERVER_URL_SETTING)
        server.close()
    }
}
