package api.host

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import engine.Engine
import result.Outcome

interface HostApi {
    fun getEngine(): Engine

    /**
     * Decodes the response as clazz; a successful outcome may still hold null.
     */
    suspend fun <ResponseType> request(
        url: String,
        requestObject: Any?,
        extraJsonPayloads: List<AdditionalHostConversationPayload>?,
        clazz: Class<out ResponseType?>
    ): Outcome<ResponseType?>
}
