/*
 * Implements the conversation contract as a direct pass-through to the host API: the URL, request
 * and extra payloads are forwarded unchanged and the outcome is returned as is, without any
 * post-processing of the response.
 */
package app.remote

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.conversation.ConversationRequest
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import api.host.HostApi
import result.Outcome

internal class ConversationServiceImpl(
    private val networking: HostApi,
) : ConversationService {

    override suspend fun sendConversation(
        url: String,
        request: ConversationRequest,
        additionalHostJsonPayloads: List<AdditionalHostConversationPayload>,
    ): Outcome<ConversationResponse> = networking.request(
        url,
        request,
        additionalHostJsonPayloads,
        ConversationResponse::class.java,
    )
}
