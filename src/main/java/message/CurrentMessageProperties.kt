/*
 * Groups the current message content's index, the total message count and flags describing the
 * last message.
 */
package message

data class CurrentMessageProperties(
    val currentMessageContentIndex: Int,
    val totalMessageSize: Int,
    val isLastMessageContentInVAList: Boolean,
    val isLastUserMessageWithResponse: Boolean,
    val isLastMessageWithAiTag: Boolean,
    val isLastMessageWithNewTopicTag: Boolean,
)
