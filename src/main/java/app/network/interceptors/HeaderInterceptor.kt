/*
 * Adds headers to every outgoing request before it moves on down the OkHttp chain. It first adds
 * the headers held by the shared CognitiveStateHolder, then fixed SDK version and platform
 * headers, and finally an application header when the body text contains the EXPERIENCE response
 * type value.
 */
package app.network.interceptors

import cognitive.session.CognitiveStateHolder
import com.solberia.cognitive.sdk.core.models.config.ResponseTypes
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.nio.charset.StandardCharsets

class HeaderInterceptor(private val cogStateModule: CognitiveStateHolder) : Interceptor {
    companion object

    /**
     * This is read from the holder on each access, so every request gets the holder's current
     * headers.
     */
    private val headers: Map<String, String>
        get() = cogStateModule.headers

    /**
     * Copies the body into a new Buffer and decodes it with the body's charset, or UTF-8 if none
     * is set; any exception gives null, so no header is added.
     */
    private fun RequestBody?.readBody(): String? =
        try {
            val buffer = Buffer().also { this?.writeTo(it) }
            val charset = this?.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            buffer.readString(charset)
        } catch (_: Exception) {
            null
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        for ((key, value) in headers) {
            // addHeader appends, so a name already on the request ends up with two values.
            builder.addHeader(key, value)
        }
        builder.addHeader("cogSDKVersion", "1.3.0")
        builder.addHeader("mobilePlatform", "Android")
        val body = request.body
        // A body of unknown length (-1) is not read
        if (body == null || body.contentLength() != -1L) {
            val preview = body.readBody()
            if (preview != null && preview.contains(ResponseTypes.EXPERIENCE.value)) {
                builder.addHeader("x-fidelity-application", "fidelity-assistant")
            }
        }
        val modifiedRequest = builder.build()
        return chain.proceed(modifiedRequest)
    }
}
