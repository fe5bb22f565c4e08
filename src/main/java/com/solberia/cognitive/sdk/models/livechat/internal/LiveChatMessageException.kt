package com.solberia.cognitive.sdk.models.livechat.internal

/**
 * LiveChatMessageException data
 *
 */
data class LiveChatMessageException(
    val message: String ?,
    val messageType: String ?,
    val nlpMessageType: String? = null,
    val description: String?,
)
