package livechat

import android.app.Application
import android.os.Looper
import app.livechat.LiveChatObservablesContainer
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestResult
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestStatus
import com.solberia.cognitive.sdk.core.models.config.AutoSuggestConfig
import com.solberia.cognitive.sdk.core.models.config.environment.CCPChannel
import com.solberia.cognitive.sdk.core.models.config.environment.CCPEnvironmentConfig
import com.solberia.cognitive.sdk.core.models.config.environment.CcpEnvironments
import com.solberia.cognitive.sdk.core.models.config.init.CognitiveInitializer
import com.solberia.cognitive.sdk.core.models.config.init.DefaultBotConfigInitializer
import com.solberia.cognitive.sdk.core.models.conversation.EscalationState
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatSystemStatus
import com.solberia.cognitive.sdk.core.models.session.CogSession
import com.solberia.cognitive.sdk.core.models.session.CogSessionState
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import result.Outcome
import result.Success
import servers.ConversationServer

/** The assistant's SDK against the conversation service stand-in, set up as the app's factory does. */
@RunWith(RobolectricTestRunner::class)
class CognitiveClientTest {
    private lateinit var server: ConversationServer
    private lateinit var sdk: CognitiveSdkFacadeImpl

    @Before
    fun setUp() {
        server = ConversationServer()
        System.setProperty(CognitiveClient.SERVER_URL_SETTING, server.baseUrl())
        val client = CognitiveClient(
            okhttpClient = OkHttpClient(),
            cognitiveInitializer = CognitiveInitializer(
                metadataLocation = "android_va",
                autoSuggestConfig = AutoSuggestConfig(didHostOptIntoFeatureEnabled = true, maxNumSuggestionsToReturn = 3),
                defaultBotConfigInit = DefaultBotConfigInitializer(
                    botName = "bot", clientId = "client-1", channelName = "AndroidVA", channelOrigin = "app",
                    vendorProvider = "vendor", vaAppVersion = "3.6", enableLiveChat = true,
                ),
            ),
            currentEnvironment = CCPEnvironmentConfig(CcpEnvironments.XQ1, CCPChannel.ANDROID_VA),
            loginSessionState = CogSession(CogSessionState.LOGGED_IN, "user-1"),
            eventLogger = null,
        )
        sdk = CognitiveSdkFacadeImpl(client, CogState(), RuntimeEnvironment.getApplication() as Application)
    }

    @After
    fun tearDown() {
        System.clearProperty(CognitiveClient.SERVER_URL_SETTING)
        server.close()
    }

    private fun waitUntil(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!check()) {
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    private fun responses(): MutableList<Outcome<ConversationResponse>> {
        val responses = Collections.synchronizedList(mutableListOf<Outcome<ConversationResponse>>())
        CoroutineScope(Dispatchers.IO).launch { sdk.conversation.conversationResponses.collect { responses.add(it) } }
        Thread.sleep(200)
        return responses
    }

    @Test
    fun aTurnGoesToTheServerAndTheNextOneKeepsItsConversation() {
        val responses = responses()
        sdk.conversation.converse("hello")
        waitUntil("the answer") { responses.size == 1 }
        val first = (responses[0] as Success).value
        assertEquals("hello", first.content!![0].value)
        sdk.conversation.converse("again")
        waitUntil("the second answer") { responses.size == 2 }
        val requests = server.requests()
        assertEquals(listOf("hello", "again"), server.utterances())
        val body = requests.last().body
        assertEquals("AndroidVA", body.get("channel").asString)
        assertEquals("android_va", body.getAsJsonObject("webMeta").get("location").asString)
        assertEquals(first.conversationId, body.get("conversationId").asString)
        assertEquals("1.3.0", requests.last().headers["cogsdkversion"])
    }

    @Test
    fun sendUtteranceStartsANewConversationWithAnEmptyTurn() = runBlocking {
        val reset = sdk.conversation.sendUtterance("ignored")
        assertTrue(reset is Success)
        assertEquals(listOf(""), server.utterances())
    }

    @Test
    fun typedTextGetsTheKnownQuestionsThatContainIt() {
        server.addStarterQuestion("Check my balance")
        server.addStarterQuestion("Open an account")
        val results = Collections.synchronizedList(mutableListOf<AutoSuggestResult>())
        CoroutineScope(Dispatchers.IO).launch { sdk.autoSuggest.autoSuggestResults.collect { results.add(it) } }
        Thread.sleep(200)
        runBlocking { sdk.autoSuggest.suggest("bal") }
        waitUntil("suggestions") { results.any { it.status == AutoSuggestStatus.SUCCESS } }
        val success = results.first { it.status == AutoSuggestStatus.SUCCESS }
        assertEquals(listOf("Check my balance"), success.options.map { it.suggestion })
    }

    @Test
    fun theLaterOfTwoQuickStatusChangesIsTheOneThatStays() {
        // each write waits 50 ms in its own coroutine; across many buses an out-of-order pair shows at once
        val buses = List(200) { LiveChatObservablesContainer() }
        buses.forEach { it.setStatus(LiveChatSystemStatus.INITIALIZED); it.setStatus(LiveChatSystemStatus.NOT_INITIALIZED) }
        Thread.sleep(500)
        assertEquals(0, buses.count { it.getStatusFlow().value != LiveChatSystemStatus.NOT_INITIALIZED })
    }

    @Test
    fun anEscalatedAnswerStartsLiveChatAndPollsTheAgentsAnswer() {
        server.answer("talk to a person", "Escalated", listOf("Connecting you"), emptyList())
        val messages = Collections.synchronizedList(mutableListOf<LiveChatMessage>())
        CoroutineScope(Dispatchers.IO).launch { sdk.liveChat.messages().collect { messages.add(it) } }
        runBlocking { sdk.liveChat.setLiveChatEnabled(true) }
        sdk.liveChat.observe(true, true)
        sdk.conversation.converse("talk to a person")
        waitUntil("escalation") { sdk.conversation.escalationState.value == EscalationState.ESCALATED }
        server.setAgent("Sam", 0)
        sdk.liveChat.start()
        waitUntil("the agent") { sdk.liveChat.chatId == "Sam" }
        sdk.liveChat.sendMessage(LiveChatMessage(message = "Hi, this is Pat"))
        waitUntil("the agent's answer") { messages.any { it.message == "Hi, this is Pat" } }
        sdk.liveChat.end()
        waitUntil("the end of the chat") { "##endChat" in server.utterances() }
    }
}
