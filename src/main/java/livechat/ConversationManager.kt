/*
 * Holds the collaborators for one conversation: the scope, data source, URL provider and cache
 * passed in, plus a live-chat session built around its own observables container, which the
 * manager and the session share as one instance. WebSocket states and conversation responses each
 * have a shared flow.
 */
package livechat

import app.livechat.LiveChatSession
import app.livechat.LiveChatObservablesContainer
import app.remote.CogSdkDataSource
import cognitive.client.ConversationSource
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.websockets.WebSocketState
import com.solberia.cognitive.sdk.modules.cache.ConversationCache
import config.endpoints.CcpUrlProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import kotlinx.coroutines.channels.BufferOverflow

import kotlinx.coroutines.flow.MutableSharedFlow

class ConversationManager(
    scope: CoroutineScope,
    cogSdkDataSource: CogSdkDataSource,
    environmentModule: CcpUrlProvider,
    conversationCache: ConversationCache,
) : ConversationSource {
    private val scope = scope
    private val cogSdkDataSource = cogSdkDataSource
    private val environmentModule = environmentModule
    private val conversationCache = conversationCache
    private val pendingEvents = mutableListOf<Job>()
    /**
     * With no replay and no extra buffer, emit suspends until every current subscriber takes the
     * value. A value emitted while there are no subscribers is dropped.
     */
    private val webSocketStates = MutableSharedFlow<WebSocketState>(onBufferOverflow = BufferOverflow.SUSPEND)
    private val conversationResponses = MutableSharedFlow<ConversationResponse>(onBufferOverflow = BufferOverflow.SUSPEND)
    private val webSocketListener: LiveChatObservablesContainer
    private val webSocketConnector: LiveChatSession

    init {
        this.webSocketListener = LiveChatObservablesContainer()
        this.webSocketConnector = LiveChatSession(webSocketListener)
    }
}
