/*
 * Internal API error that privately keeps the HTTP status code, headers and optional body next to
 * its message.
 */
package app.error

import network.HeaderEntry
import stream.HttpResponseBody

internal class HttpResponseException(
    private val statusCode: Int,
    private val headers: List<HeaderEntry>,
    private val body: HttpResponseBody?,
    message: String,
    cause: Throwable? = null
) : BaseApiException(
    message, cause
)
