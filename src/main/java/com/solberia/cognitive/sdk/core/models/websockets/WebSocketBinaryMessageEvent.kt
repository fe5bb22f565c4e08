/*
 * WebSocket event carrying a binary payload held as an AnalyticsLogger2, with the socket state and
 * a caller-supplied data type.
 */
package com.solberia.cognitive.sdk.core.models.websockets

import payload.AnalyticsLogger2

internal data class WebSocketBinaryMessageEvent(
    override val state: WebSocketState,
    override val type: WebSocketDataType,
    val bytes: AnalyticsLogger2
): WebSocketEvent
