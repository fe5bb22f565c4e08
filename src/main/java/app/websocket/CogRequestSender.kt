/*
 * Implements HostApi by posting each request as JSON through the given OkHttpClient, after first
 * invoking the optional keep-alive callback, and its engine always reads null.
 */
package app.websocket

import api.host.HostApi
import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import network2.postJson
import result.Outcome
import okhttp3.OkHttpClient

internal class CogRequestSender(
    private val client: OkHttpClient,
    private val sessionKeepAlive: (() -> Unit)? = null,
    cogWebSocketWrapper: Any? = null
) : HostApi {

    override val engine: Any?
        get() = null
    override suspend fun <ResponseType> request(
        url: String,
        requestObject: Any?,
        extraJsonPayloads: List<AdditionalHostConversationPayload>,
        clazz: Class<out ResponseType>
    ): Outcome<ResponseType> {
        // Keep-alive runs before the post on every call, so it fires even when the post later
        // fails.
        sessionKeepAlive?.invoke()

        return client.postJson(
            url,
            requestObject,
            extraJsonPayloads,
            clazz
        )
    }
}
