package api.host

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import result.Outcome

interface HostApi {
    /**
     * The websocket engine behind the requests, or null when they go over HTTP.
     */
    val engine: Any?

    /**
     * Decodes the response as clazz; a successful outcome may still hold null.
     */
    suspend fun <ResponseType> request(
        url: String,
        requestObject: Any?,
        extraJsonPayloads: List<AdditionalHostConversationPayload>,
        clazz: Class<out ResponseType>
    ): Outcome<ResponseType>
}
