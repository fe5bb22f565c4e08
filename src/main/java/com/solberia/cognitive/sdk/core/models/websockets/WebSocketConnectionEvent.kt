/*
 * WebSocket event reporting a connection change together with its integer code.
 */
package com.solberia.cognitive.sdk.core.models.websockets

internal data class WebSocketConnectionEvent(
    override val state: WebSocketState,
    override val type: WebSocketDataType,
    val code: Int
) : WebSocketEvent
