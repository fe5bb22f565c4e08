/*
 * Declares a live chat handler: it exposes a nullable session id, reacts to event types, and maps
 * a conversation response to a list of LiveChatMessageException values.
 */
package app.livechat

import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.cognitive.sdk.models.livechat.internal.LiveChatMessageException

interface LiveChatResponseHandler {
  val sessionId: String?

  suspend fun handleEvent(type: LiveChatEventType)

  suspend fun handleConversationResponse(response: ConversationResponse): List<LiveChatMessageException>
}
