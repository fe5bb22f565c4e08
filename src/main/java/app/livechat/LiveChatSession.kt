/*
 * Turns each conversation response into live chat messages and events, which it emits through the
 * observables container. handleConversationResponse walks the content items. Text items go to
 * routeMessage, which reads the message type at the item's index in response.nlp.messageTypes, and
 * dispatchByType then picks a handler. Non-text items are emitted as external messages. Most
 * handlers switch to Dispatchers.Default and launch a child coroutine, and withContext waits for
 * that child, so each item's emission finishes before the next item starts. The handlers share
 * conversationId, agentName and messageCounter, and an item that cannot be classified is returned
 * as a LiveChatMessageException instead of being thrown.
 */
package app.livechat

import com.solberia.cognitive.sdk.core.models.conversation.CogContent
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.cognitive.sdk.models.livechat.internal.LiveChatMessageException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveChatSession(private val observablesContainer: LiveChatObservablesContainer) : LiveChatResponseHandler {
    /**
     * Overwritten by every response, even with null; messages and events then fall back to an
     * empty id.
     */
    private var conversationId: String? = null
    /**
     * Set when a party joins and cleared after a party leaves; messages fall back to "Agent" while
     * it is null.
     */
    private var agentName: String? = null
    /**
     * Read as the sequence number during an item's handling and incremented only afterwards, so a
     * fresh session emits its first item with sequence 0 and its second with 1.
     */
    private val messageCounter = java.util.concurrent.atomic.AtomicInteger(0)

    override suspend fun handleConversationResponse(response: ConversationResponse): List<LiveChatMessageException> {
        val failedMessages = mutableListOf<LiveChatMessageException>()
        // Stored before the loop so that every handler reading the field sees this response's id.
        conversationId = response.conversationId

        // A null content list gives no items and an empty failure list.
        val contents = response.content ?: emptyList()
        for (content in contents) {
            if (content.isOfType(com.solberia.cognitive.sdk.core.models.config.CogContentType.TEXT)) {
                // The value is preferred over the label; text made only of whitespace counts as
                // blank.
                val text = content.value ?: content.label ?: ""
                if (text.isNotBlank()) {
                    routeMessage(content, text, response, failedMessages)
                } else {
                    // A blank text item emits nothing and is recorded with the reason "Empty
                    // Content Array".
                    failedMessages.add(
                        com.solberia.cognitive.sdk.models.livechat.internal.LiveChatMessageException(
                            content.value,
                            content.type,
                            null,
                            "Empty Content Array"
                        )
                    )
                    ignoreMessage(content)
                }
            } else {
                // Non-text content skips the message-type lookup and is always emitted as an
                // EXTERNAL message.
                handleSystem(content)
            }
            // The counter also advances for failed items, so sequence numbers skip over them.
            messageCounter.incrementAndGet()
        }
        return failedMessages
    }

    /**
     * Emits an event that carries the current counter, no queue position and no text.
     */
    override suspend fun handleEvent(type: LiveChatEventType): Unit = withContext(Dispatchers.Default) {
        launch {
            observablesContainer.emitEvent(
                com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent(
                    messageCounter.get(),
                    null,
                    type,
                    conversationId ?: "",
                    null
                )
            )
        }
    }

    /**
     * Reports the current agent name, so it is null until a party joins and again after one
     * leaves.
     */
    override val sessionId: String?
        get() = getAgentName()

    private fun getAgentName(): String? {
        return agentName
    }

    /**
     * Emits an AGENT message, falling back to an empty body when the value is null.
     */
    private suspend fun handleContent(messageContent: CogContent): Unit = withContext(Dispatchers.Default) {
        launch {
            observablesContainer.emitMessage(
                com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage(
                    sender = com.solberia.cognitive.sdk.core.models.livechat.LiveChatParty(
                        senderName = agentName ?: "Agent",
                        sender = com.solberia.cognitive.sdk.core.models.livechat.LiveChatPartyType.AGENT,
                        participantId = null
                    ),
                    message = messageContent.value ?: "",
                    type = messageContent.type,
                    conversationId = conversationId ?: "",
                    sequence = messageCounter.get()
                )
            )
        }
    }

    private suspend fun handleNewParty(messageContent: CogContent): Unit = withContext(Dispatchers.Default) {
        launch {
            val text = messageContent.value ?: ""
            // The joining agent's name is given in the form ('Name')
            val regex = Regex("(\\('.*?'\\))")
            val match = regex.find(text)
            // The non-greedy match takes only the first quoted group, so "('Support') and
            // ('Desk')" yields "Support". With no match the name is "Agent " with a trailing
            // space.
            val name = match?.value?.replace("('", "")?.replace("')", "") ?: "Agent "
            // The name is set before the event is emitted, so the event and any later content
            // messages see it.
            setAgentName(name)
            observablesContainer.emitEvent(
                com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent(
                    messageCounter.get(),
                    null,
                    LiveChatEventType.PARTICIPANT_JOINED,
                    conversationId ?: "",
                    messageContent.value ?: "Agent has Connected"
                )
            )
        }
    }

    private suspend fun handlePartyLeft(messageContent: CogContent): Unit = withContext(Dispatchers.Default) {
        launch {
            observablesContainer.emitEvent(
                com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent(
                    messageCounter.get(),
                    null,
                    LiveChatEventType.PARTICIPANT_LEFT,
                    conversationId ?: "",
                    messageContent.value ?: "Agent has Disconnected"
                )
            )
            // The name is cleared 50 ms after the event. Because withContext waits for this child,
            // the caller is held for that delay as well.
            kotlinx.coroutines.delay(50)
            setAgentName(null)
        }
    }

    /**
     * Launches an empty coroutine, so the item produces no output.
     */
    private suspend fun ignoreMessage(messageContent: CogContent): Unit = withContext(Dispatchers.Default) {
        launch {
            // ignore
        }
    }

    private suspend fun handleQueue(messageContent: CogContent): Unit = withContext(Dispatchers.Default) {
        launch {
            val text = messageContent.value ?: ""
            var position = -1
            try {
                // The first run of digits is taken. "Position 3 of 12" gives 3.
                val regex = Regex("\\d+")
                // No digits gives an empty string, and toInt throws on it. A run of digits too
                // large for an Int also throws; both cases end as -1.
                val queueString = regex.find(text)?.value ?: ""
                position = queueString.toInt()
            } catch (_: NumberFormatException) {
                position = -1
            }
            // Only positive positions are emitted. A position of 0 or a failed parse sends nothing
            // and records no failure.
            if (position > 0) {
                observablesContainer.emitEvent(
                    com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent(
                        messageCounter.get(),
                        position,
                        LiveChatEventType.QUEUE_POSITION_CHANGED,
                        conversationId ?: "",
                        messageContent.value
                    )
                )
            }
        }
    }

    /**
     * The checks run in order and the first match wins: "user is typing stopped" counts as
     * stopped, because "stopped" is tested before "user is typing". The conversationId parameter
     * hides the field.
     */
    private suspend fun handleStatus(messageContent: CogContent, messageText: String, conversationId: String?, failedMessages: MutableList<LiveChatMessageException>) {
        if (messageText.contains("new party", ignoreCase = true) && messageText.contains("joined the session", ignoreCase = true)) {
            handleNewParty(messageContent)
        } else if (messageText.contains("party", ignoreCase = true) && messageText.contains("left the session", ignoreCase = true)) {
            handlePartyLeft(messageContent)
        } else if (messageText.contains("stopped", ignoreCase = true)) {
            handleTypingStopped(conversationId)
        } else if (messageText.contains("user is typing", ignoreCase = true)) {
            handleTypingStarted(conversationId)
        } else {
            // Unlike the other failure paths, this one keeps the full message text on the
            // exception.
            failedMessages.add(
                LiveChatMessageException(
                    messageContent.value,
                    messageContent.type,
                    messageText,
                    "Unknown Status Type"
                )
            )
            ignoreMessage(messageContent)
        }
    }

    /**
     * Emitted as EXTERNAL with no sender name, whatever the item's type.
     */
    private suspend fun handleSystem(messageContent: CogContent): Unit = withContext(Dispatchers.Default) {
        launch {
            observablesContainer.emitMessage(
                com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage(
                    sender = com.solberia.cognitive.sdk.core.models.livechat.LiveChatParty(
                        senderName = null,
                        sender = com.solberia.cognitive.sdk.core.models.livechat.LiveChatPartyType.EXTERNAL,
                        participantId = null
                    ),
                    message = messageContent.value ?: "",
                    type = messageContent.type,
                    conversationId = conversationId ?: "",
                    sequence = messageCounter.get()
                )
            )
        }
    }

    /**
     * Uses the id passed in, not the field; routeMessage passes response.conversationId, which
     * matches the field set at the start of the loop.
     */
    private suspend fun handleTypingStarted(conversationId: String?): Unit = withContext(Dispatchers.Default) {
        launch {
            observablesContainer.emitEvent(
                com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent(
                    messageCounter.get(),
                    null,
                    LiveChatEventType.TYPING_STARTED,
                    conversationId ?: "",
                    null
                )
            )
        }
    }

    private suspend fun handleTypingStopped(conversationId: String?): Unit = withContext(Dispatchers.Default) {
        launch {
            observablesContainer.emitEvent(
                com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent(
                    messageCounter.get(),
                    null,
                    LiveChatEventType.TYPING_STOPPED,
                    conversationId ?: "",
                    null
                )
            )
        }
    }

    private suspend fun dispatchByType(
        messageContent: CogContent,
        messageText: String,
        messageType: String,
        conversationId: String?,
        failedMessages: MutableList<LiveChatMessageException>
    ) {
        // Type names match case-insensitively, so "System" and "SYSTEM" both reach handleSystem.
        when {
            messageType.equals("system", ignoreCase = true) -> handleSystem(messageContent)
            messageType.equals("content", ignoreCase = true) -> handleContent(messageContent)
            messageType.equals("queue", ignoreCase = true) -> handleQueue(messageContent)
            messageType.equals("status", ignoreCase = true) -> handleStatus(messageContent, messageText, conversationId, failedMessages)
            else -> {
                // Any other type, including an empty string, is recorded as "Unknown message type"
                // and emits nothing.
                failedMessages.add(
                    LiveChatMessageException(
                        messageContent.value,
                        messageContent.type,
                        null,
                        "Unknown message type"
                    )
                )
                ignoreMessage(messageContent)
            }
        }
    }

    private suspend fun routeMessage(
        messageContent: CogContent,
        messageText: String,
        response: ConversationResponse,
        failedMessages: MutableList<LiveChatMessageException>
    ) {
        val messageTypes = response.nlp?.messageTypes ?: emptyList()
        // indexOf compares by equality, so two equal items both get the first item's index and its
        // message type.
        val index = (response.content ?: emptyList()).indexOf(messageContent)

        // Without a message type for every content item, forward the text as an external message
        if (messageTypes.size < (response.content?.size ?: 0)) {
            // This fallback marks the sender EXTERNAL yet still uses the agent name. A list longer
            // than the content passes the check, and its extra types are ignored.
            observablesContainer.emitMessage(
                com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage(
                    sender = com.solberia.cognitive.sdk.core.models.livechat.LiveChatParty(
                        senderName = agentName ?: "Agent",
                        sender = com.solberia.cognitive.sdk.core.models.livechat.LiveChatPartyType.EXTERNAL,
                        participantId = null
                    ),
                    message = messageText,
                    type = messageContent.type,
                    conversationId = response.conversationId ?: "",
                    sequence = messageCounter.get()
                )
            )
            // The return skips dispatch, so this path records no failures.
            return
        }

        // Here index is below the content size, which is at most the list's size, so the lookup
        // stays in range.
        val messageType = messageTypes[index]
        dispatchByType(messageContent, messageText, messageType, response.conversationId, failedMessages)
    }

    /**
     * Called by the join and leave handlers, and also callable from outside to override the name
     * reported as sessionId.
     */
    fun setAgentName(name: String?) {
        agentName = name
    }
}
