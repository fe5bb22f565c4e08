/*
 * Kinds of WebSocket event, one for each event class in this package.
 */
package com.solberia.cognitive.sdk.core.models.websockets

internal enum class WebSocketDataType {
    BINARY, STRING, EXCEPTION, CONNECTION
}
