package app.assistant

import analytics2.FeatureFlags
import analytics2.Priority
import app.console.AppDriver
import app.console.NoServiceWorkers
import app.console.RecordingWebView
import app.container.registerInstance
import app.flags.DefaultFlagStore
import com.solberia.hybrid.foundation.LoggerSetup
import kotlinx.coroutines.runBlocking
import livechat.CognitiveClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.ConversationServer

/**
 * The assistant as the web app opens it: FidAssistant.initializeFidAssistant, then launch, against the conversation
 * service stand-in (the assistant.serverUrl setting points the endpoint table at it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class, NoServiceWorkers::class])
class AssistantJobTest {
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

    private fun start(vararg flags: String): AppDriver {
        val driver = AppDriver()
        assertTrue(driver.call("HybridFoundation", "initialize")!!.getBoolean("success"))
        LoggerSetup.logger.registerInstance(FeatureFlags::class) { DefaultFlagStore }
        runBlocking { flags.forEach { DefaultFlagStore.put(it, true, Priority.NormalPriority) } }
        val labels = JSONObject().put("welcomeMessageTitle", "Hello from the app").put("welcomeMessageBody", "Ask me anything")
        val options = JSONObject().put("labels", labels).put("userInfo", JSONObject().put("clientId", "client-7"))
        assertTrue(driver.call("FidAssistant", "initializeFidAssistant", options)!!.getBoolean("success"))
        driver.call("FidAssistant", "launch", waitMs = 300)
        driver.waitFor(3000)
        return driver
    }

    @Test
    fun launchOpensTheChatScreen() {
        val driver = start()
        println("TOP " + driver.top.javaClass.name)
        println("TEXTS " + driver.texts())
        println("REQ " + server.requests().map { it.path })
    }
}
