package livechat

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import com.solberia.cognitive.sdk.core.models.config.CogActionResult
import com.solberia.cognitive.sdk.core.models.config.environment.LiveChatState
import com.solberia.cognitive.sdk.core.models.conversation.EscalationState
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatSystemStatus
import com.solberia.cognitive.sdk.core.models.livechat.exception.LiveChatException

import java.util.concurrent.atomic.AtomicBoolean

import result.Outcome

/**
 * Contract for a single live chat session. Lifecycle and messaging calls suspend, while events,
 * errors, messages and escalation are exposed as hot flows that callers subscribe to.
 */
interface LiveChatApi {
    val sessionId: String
    /**
     * Kept atomic so the active state can be read and flipped from different threads or coroutines
     * without extra locking.
     */
    val activeFlag: AtomicBoolean

    /**
     * Connects to the live chat agent service.
     */
    suspend fun connect()

    /**
     * Turns observation of event data and of system status on or off, each independently of the
     * other.
     */
    fun setObservation(observeEventData: Boolean, observeSystemStatus: Boolean)

    /**
     * Disconnects the current live chat session.
     */
    suspend fun disconnect()
    /**
     * The result comes back as an Outcome wrapping CogActionResult instead of through the event
     * flows.
     */
    suspend fun changeState(newState: LiveChatState): Outcome<CogActionResult>

    /**
     * Flow of live chat events.
     */
    fun observeEvents(): SharedFlow<LiveChatEvent>

    /**
     * Flow of live chat exceptions.
     */
    fun observeExceptions(): SharedFlow<LiveChatException>

    /**
     * Flow of messages received from the agent.
     */
    fun observeMessages(): SharedFlow<LiveChatMessage>

    /**
     * Current live chat system status.
     */
    fun observeSystemStatus(): StateFlow<LiveChatSystemStatus>

    /**
     * Flow of [EscalationState] values.
     */
    fun observeEscalationState(): SharedFlow<EscalationState>

    /**
     * Sends a message to the live chat.
     *
     * @param liveChatMessage the message to send
     */
    suspend fun sendMessage(liveChatMessage: LiveChatMessage)

    /**
     * This keeps the session active
     */
    suspend fun keepAlive()

    /**
     * End or Exit the Chat
     */
    suspend fun endChat()
}
