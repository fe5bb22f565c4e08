package cognitive.client

import Xj.F_2
import Xj.P
import androidx.lifecycle.s
import com.solberia.cognitive.sdk.core.models.config.CogActionResult
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatSystemStatus
import com.solberia.cognitive.sdk.core.models.livechat.exception.LiveChatException
import result.Outcome

/**
 * Also implements s.
 */
interface LiveChatApi : s {
    fun sendMessage(liveChatMessage: LiveChatMessage)
    fun messages(): F_2<LiveChatMessage>
    fun exceptions(): F_2<LiveChatException>
    fun systemStatus(): P<LiveChatSystemStatus>
    fun events(): F_2<LiveChatEvent>
    fun start(): Unit
    fun end()
    fun getChatId(): String
    /**
     * The two flags separately choose whether event data and system status are observed.
     */
    fun observe(observeEventData: Boolean, observeSystemStatus: Boolean)
    /**
     * The only member here that suspends and returns an Outcome.
     */
    suspend fun setLiveChatEnabled(isEnabled: Boolean): Outcome<CogActionResult>
}
