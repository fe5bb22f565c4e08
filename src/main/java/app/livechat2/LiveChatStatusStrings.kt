/*
 * Bundles live-chat status texts and content descriptions; only queuePositionText may be null.
 */
package app.livechat2

data class LiveChatStatusStrings(
    val queuePositionText: String?,
    val queueText: String,
    val agentNameText: String,
    val connectedText: String,
    val queueContentDescription: String,
    val liveChatContentDescription: String
)
