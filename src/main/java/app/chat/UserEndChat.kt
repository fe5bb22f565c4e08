/*
 * Holds whether the user ended a chat; endChatFromQueue may be null.
 */
package app.chat

data class UserEndChat(
    val didUserEndChat: Boolean,
    val endChatFromQueue: Boolean?,
)
