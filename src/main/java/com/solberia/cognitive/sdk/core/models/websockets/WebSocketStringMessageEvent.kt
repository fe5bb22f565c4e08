/*
 * WebSocket event carrying a text payload along with the socket state and type.
 */
package com.solberia.cognitive.sdk.core.models.websockets

internal data class WebSocketStringMessageEvent(
    override val state: WebSocketState,
    override val type: WebSocketDataType,
    val data: String
) : WebSocketEvent
