/*
 * Declares the suspend contract for posting a conversation request, along with any extra host JSON
 * payloads, to a caller-supplied URL and getting back a conversation response or a failure.
 */
package app.remote

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.conversation.ConversationRequest
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import result.Outcome

internal interface ConversationService {
    suspend fun sendConversation(
        url: String,
        request: ConversationRequest,
        additionalHostJsonPayloads: List<AdditionalHostConversationPayload>,
    ): Outcome<ConversationResponse>
}
