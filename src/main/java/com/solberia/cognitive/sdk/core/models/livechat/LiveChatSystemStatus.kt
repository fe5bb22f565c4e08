package com.solberia.cognitive.sdk.core.models.livechat

/**
 * Live chat setup states: not started, in progress, or done.
 */
enum class LiveChatSystemStatus {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZED
}
