/*
 * Wraps a live chat session controller behind the public live chat API. It forwards flows, state
 * changes and messages to the controller, and launches suspending work on the injected scope with
 * the IO dispatcher. start launches a collector of escalation states and then connects. An
 * ESCALATED state registers this object with the process lifecycle, and NOT_ESCALATED unregisters
 * it and stops that collector. While it is registered, the app going to the background calls
 * keepAlive and returning to the foreground calls endChat.
 */
package livechat

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import api.host.HostApi
import app.logging.Logger
import app.remote.ConversationServiceImpl
import cognitive.client.LiveChatApi
import cognitive.session.CognitiveStateHolder
import com.solberia.cognitive.sdk.core.models.config.CogActionResult
import com.solberia.cognitive.sdk.core.models.config.environment.LiveChatState
import com.solberia.cognitive.sdk.core.models.conversation.EscalationState
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatSystemStatus
import com.solberia.cognitive.sdk.core.models.livechat.exception.LiveChatException
import com.solberia.cognitive.sdk.models.internal.log.Log
import com.solberia.cognitive.sdk.modules.cache.ConversationCache
import config.endpoints.CcpUrlProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Outcome

@Suppress("TooManyFunctions")
internal class LiveChatManager(
    networking: HostApi,
    private val scope: CoroutineScope,
    cogStateCache: CognitiveStateHolder,
    conversationCache: ConversationCache,
    environmentModule: CcpUrlProvider,
    private val isDebug: Boolean = false,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val loggingModule: Logger
) : LiveChatApi, DefaultLifecycleObserver {

    /**
     * The controller receives the same scope and logger as this manager; the active flag and
     * session id read below come from it.
     */
    private val session: livechat.LiveChatApi = LiveChatController(
        cogStateCache, conversationCache,
        environmentModule, ConversationServiceImpl(networking), scope = scope, loggingModule = loggingModule
    )

    private fun isSessionActive() = session.activeFlag.get()

    private fun collectEscalationStates() {
        // Runs until the NOT_ESCALATED branch cancels it; the `this` passed on is this launched
        // coroutine's own scope, not the shared one.
        scope.launch(ioDispatcher) {
            session.observeEscalationState()
                .collect { handleEscalation(this, it) }
        }
    }

    /**
     * Lifecycle observers are added and removed on the main thread, hence the switches to
     * Dispatchers.Main. Cancelling collectorScope ends only this collection, leaving the shared
     * scope running.
     */
    private suspend fun handleEscalation(collectorScope: CoroutineScope, state: EscalationState) {
        when (state) {
            EscalationState.ESCALATED -> {
                withContext(Dispatchers.Main) {
                    ProcessLifecycleOwner.get().lifecycle.addObserver(this@LiveChatManager)
                }
            }

            EscalationState.NOT_ESCALATED -> {
                withContext(Dispatchers.Main) {
                    ProcessLifecycleOwner.get().lifecycle.removeObserver(this@LiveChatManager)
                }

                // stop collecting escalation states once the escalation is over
                collectorScope.cancel()
            }
        }
    }

    /**
     * true maps to ENABLED and false to DISABLED; the Outcome comes unchanged from the
     * controller's changeState.
     */
    override suspend fun setLiveChatEnabled(isEnabled: Boolean): Outcome<CogActionResult> {
        val state = if (isEnabled)
            LiveChatState.ENABLED else LiveChatState.DISABLED
        return session.changeState(state)
    }

    override fun messages(): Flow<LiveChatMessage> {
        return session.observeMessages()
    }

    override fun systemStatus(): StateFlow<LiveChatSystemStatus> {
        return session.observeSystemStatus()
    }

    override fun end() {
        // Does nothing unless the controller's active flag is set; the disconnect then runs
        // asynchronously, so end returns before the session is closed.
        if (!isSessionActive()) return

        scope.launch(ioDispatcher) { session.disconnect() }
    }

    override fun observe(observeEventData: Boolean, observeSystemStatus: Boolean) {
        session.setObservation(observeEventData, observeSystemStatus)
    }

    override val chatId: String
        get() = session.sessionId

    override fun exceptions(): Flow<LiveChatException> {
        return session.observeExceptions()
    }

    override fun events(): Flow<LiveChatEvent> {
        return session.observeEvents()
    }

    override fun sendMessage(liveChatMessage: LiveChatMessage) {
        scope.launch(ioDispatcher) {
            session.sendMessage(liveChatMessage)
        }
    }

    /**
     * Reached only after an ESCALATED state registered this observer. Exceptions from keepAlive
     * are swallowed and logged only when isDebug is set, with an empty message if the exception
     * has none.
     */
    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
        scope.launch(ioDispatcher) {
            try {
                session.keepAlive()
            } catch (e: Exception) {
                if (isDebug)
                    loggingModule.error(Log("LIVE_CHAT", "error", e.message ?: ""))
            }
        }
    }

    /**
     * Uses the same handling as onPause: a failing endChat is caught and logged just when isDebug
     * is set.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        scope.launch(ioDispatcher) {
            try {
                session.endChat()
            } catch (e: Exception) {
                if (isDebug)
                    loggingModule.error(Log("LIVE_CHAT", "error", e.message ?: ""))
            }
        }
    }

    override fun start() {
        // Does nothing while the flag is set. Otherwise the escalation collector is launched
        // before connect, both on the IO dispatcher.
        if (isSessionActive()) return

        collectEscalationStates()
        scope.launch(ioDispatcher) { session.connect() }
    }
}
