/*
 * Whether a WebSocket is open or closed when an event is reported.
 */
package com.solberia.cognitive.sdk.core.models.websockets

internal enum class WebSocketState {
    OPEN, CLOSED
}
