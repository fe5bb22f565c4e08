/*
 * Outgoing WebSocket message text, with sender fields that take defaults when not given.
 */
package com.solberia.cognitive.sdk.core.models.websockets

internal data class WebSocketModel(
    val message: String,
    val remoteClient: String = "Android",
    val senderName: String = "Riley is da bestest at Androidz"
)
