/*
 * WebSocket failure event holding the exception, an HTTP code and an optional message alongside
 * the state and type.
 */
package com.solberia.cognitive.sdk.core.models.websockets

internal data class WebSocketExceptionEvent(
    override val state: WebSocketState,
    override val type: WebSocketDataType,
    val exception: Exception,
    val httpCode: Int,
    val message: String?
): WebSocketEvent
