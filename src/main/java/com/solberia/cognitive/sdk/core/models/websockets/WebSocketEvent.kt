/*
 * The common shape of every WebSocket event: socket state plus payload kind.
 */
package com.solberia.cognitive.sdk.core.models.websockets

internal interface WebSocketEvent {
    val state: WebSocketState
    val type: WebSocketDataType
}
