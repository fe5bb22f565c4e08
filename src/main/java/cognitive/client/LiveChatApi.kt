/*
 * Declares live-chat control for the host. The host pushes messages and start/end commands as
 * calls returning Unit, while incoming messages, exceptions, events and system status come back as
 * separate flows. The interface extends DefaultLifecycleObserver, so an implementation can be
 * registered on an Android lifecycle.
 */
package cognitive.client

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.DefaultLifecycleObserver
import com.solberia.cognitive.sdk.core.models.config.CogActionResult
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatSystemStatus
import com.solberia.cognitive.sdk.core.models.livechat.exception.LiveChatException
import result.Outcome

/**
 * Also implements DefaultLifecycleObserver.
 */
interface LiveChatApi : DefaultLifecycleObserver {
    fun sendMessage(liveChatMessage: LiveChatMessage)
    fun messages(): Flow<LiveChatMessage>
    fun exceptions(): Flow<LiveChatException>
    /**
     * Only this stream is a StateFlow, so a current system status is always available; the other
     * three are plain flows.
     */
    fun systemStatus(): StateFlow<LiveChatSystemStatus>
    fun events(): Flow<LiveChatEvent>
    fun start(): Unit
    fun end()
    val chatId: String
    fun observe(observeEventData: Boolean, observeSystemStatus: Boolean)
    /**
     * This is the only member that suspends and returns an Outcome.
     */
    suspend fun setLiveChatEnabled(isEnabled: Boolean): Outcome<CogActionResult>
}
