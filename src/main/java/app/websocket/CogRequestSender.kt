package app.websocket

import api.host.HostApi
import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import httpjson.postJson
import result.Outcome
import client.HttpClient
import socketwrapper.CogWebSocketWrapper

internal class CogRequestSender(
    private val client: HttpClient,
    private val sessionKeepAlive: (() -> Unit)? = null,
    cogWebSocketWrapper: CogWebSocketWrapper? = null
) : HostApi {

    /**
     * Always null, because requests go over HTTP through the client.
     */
    override val engine: CogWebSocketWrapper?
        get() = null
    override suspend fun <ResponseType> request(
        url: String,
        requestObject: Any?,
        extraJsonPayloads: List<AdditionalHostConversationPayload>,
        clazz: Class<out ResponseType>
    ): Outcome<ResponseType> {
        // Keep-alive fires before every request, including ones that later fail.
        sessionKeepAlive?.invoke()

        return client.postJson(
            url,
            requestObject,
            extraJsonPayloads,
            clazz
        )
    }
}
