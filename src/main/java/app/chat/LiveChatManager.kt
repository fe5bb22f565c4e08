/*
 * Keeps one shared live chat coordinator per process, which sends user input either to the bot
 * conversation or to a live agent, depending on the SDK's escalation state. Bot responses, agent
 * messages and live chat events are turned into VirtualAssistantMessage items on messageFlow.
 * While the manager is inactive, those items wait in pendingMessages and are flushed after a short
 * delay once it becomes active again. The init block launches its collectors and then calls
 * initialize(), which configures live chat and starts the SDK observers. Escalation to ESCALATED
 * starts live chat and NOT_ESCALATED stops it; endLiveChat suspends on that transition before
 * resetting the bot context.
 */
package app.chat

import android.app.Application
import app.assistant.ChatState
import app.assistant.UserSession
import cognitive.client.CognitiveSdkFacade
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestMetadata
import com.solberia.cognitive.sdk.core.models.conversation.ConversationMetaData
import com.solberia.cognitive.sdk.core.models.conversation.EscalationState
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatSystemStatus
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import com.solberia.fidelityassistant.presentation.model.FAConfiguration
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageType
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.assistant.mapping.ConversationMapper
import mapping.toVirtualAssistantMessage
import app.livechat.messages.LiveChatMessages
import app.support.ChatQueueType
import app.support.TransferQueueType
import app.livechat2.LiveChatActivityTracker

/**
 * The constructor is private, so instances come only from Factory.getOrCreate. isTest skips the
 * activation delay, and isFeatureEnabled decides the search-topic mapping and URL metric calls.
 */
internal class LiveChatManager private constructor(
    private val cogFeature: CognitiveSdkFacade,
    private val scope: CoroutineScope,
    private val fAConfiguration: FAConfiguration,
    application: Application,
    private val loadExperiences: Boolean,
    private val dispatchers: DispatchersProvider,
    userSessionState: Flow<UserSession>,
    private val isTest: Boolean,
    private val isFeatureEnabled: (featureCode: String) -> Boolean,
) : UtteranceSender {
    /**
     * handleParticipantJoined passes eventTypeFlow to this tracker when an agent joins.
     */
    private val chatSessionController = LiveChatActivityTracker(scope, application)

    /**
     * This is a local mirror of the SDK escalation state. The escalation observer sets ESCALATED,
     * and applyEscalationState sets NOT_ESCALATED. endLiveChat suspends until this value returns
     * to NOT_ESCALATED.
     */
    private val escalationState = MutableStateFlow(EscalationState.NOT_ESCALATED)
    /**
     * Null means no live chat session is in progress. It is set to QUEUE_POSITION_CHANGED on
     * escalation or a queue event, to PARTICIPANT_JOINED when an agent joins, and back to null
     * when the chat ends or de-escalates.
     */
    private val eventType = MutableStateFlow<LiveChatEventType?>(null)
    override val eventTypeFlow = eventType.asStateFlow()

    /**
     * True between an agent joining and that agent leaving or the session ending. The "rep left"
     * message is only shown while it is set.
     */
    private var participantJoined = false

    private val _contextState = MutableStateFlow(ChatState.EMPTY)
    override val contextState get() = _contextState.asStateFlow()

    private val _botReplying = MutableStateFlow(false)
    override val botReplying get() = _botReplying.asStateFlow()

    /**
     * Acts as the agent typing indicator. It is set on TYPING_STARTED and cleared on
     * TYPING_STOPPED, on any incoming agent message, on PARTICIPANT_LEFT and on session end.
     */
    private val awaitingReply = MutableStateFlow(false)
    override val awaitingReplyFlow = awaitingReply.asStateFlow()

    private val queuePosition = MutableStateFlow<Int?>(null)
    override val queuePositionFlow = queuePosition.asStateFlow()

    /**
     * Holds INITIAL_QUEUE or TRANSFER_QUEUE while queue events arrive, as computed by
     * updateQueueTypeInternal, and null otherwise.
     */
    private val queueTypeFlow = MutableStateFlow<TransferQueueType?>(null)
    override fun queueTypeFlow(): StateFlow<TransferQueueType?> = queueTypeFlow

    // STATES
    private var systemStatus = LiveChatSystemStatus.NOT_INITIALIZED
    /**
     * Guards initialize(), so that configure and the observers run only once per instance.
     */
    private var started = false
    /**
     * Starts true. While it is false, dispatched messages are held in pendingMessages instead of
     * being emitted.
     */
    private val active = MutableStateFlow(true)
    /**
     * Records whether the user ended the chat and whether that happened from the queue. It is
     * reset on each escalation and after a post-session message.
     */
    private var sessionState = UserEndChat(false, null)

    // EMITS
    private val _messageFlow = MutableSharedFlow<VirtualAssistantMessage>(
        onBufferOverflow = BufferOverflow.SUSPEND,
    )
    override val messageFlow = _messageFlow.asSharedFlow()
    /**
     * Every access in this class holds the list's own monitor, because several collectors on the
     * io dispatcher add, flush and clear it.
     */
    val pendingMessages = mutableListOf<VirtualAssistantMessage>()
    private val userUtterance = MutableStateFlow<String?>(null)
    override val userUtteranceFlow = userUtterance.asStateFlow()
    /**
     * Receives exception messages from live chat start, stop and endChat, and errors reported by
     * the SDK.
     */
    private val errorText = MutableStateFlow<String?>(null)
    private val errorTextFlow = errorText.asStateFlow()

    init {
        // A signed-out user with a live chat in progress (eventType is not null) has the chat
        // ended as LIVECHAT. Pending messages are dropped on every session emission, signed in or
        // not.
        scope.launch(dispatchers.io) {
            userSessionState.collect { userSession ->
                val wasSignedOut = eventType.value != null && !userSession.isSignedIn()
                if (wasSignedOut) {
                    endChat(ChatQueueType.LIVECHAT)
                }
                clearPendingMessages()
            }
        }
        scope.launch(dispatchers.io) {
            // Successful responses are mapped to messages, and a response with no contents becomes
            // an EMPTY_CONTENT placeholder. A failed response becomes a generic BOT_ERROR message.
            cogFeature.conversation.conversationResponses.collect { response ->
                if (response.isSuccess) {
                    val message = ConversationMapper.toVirtualAssistantMessage(response.getOrThrow(), isFeatureEnabled(FEATURE_SEARCH_TOPICS))
                    if (message.messageContents.isEmpty()) {
                        sendEmptyContent()
                    } else {
                        dispatchMessageInternal(message)
                    }
                } else if (response.isFailure) {
                    sendBotError("Something went wrong")
                }
            }
        }
        scope.launch(dispatchers.io) {
            // Every change of active waits ACTIVE_DELAY (250 ms) outside tests before acting.
            // Collection is sequential, so a quick false/true toggle is handled in order after
            // each delay.
            active.collect {
                if (!isTest) {
                    delay(ACTIVE_DELAY)
                }
                if (it) {
                    // Flush messages queued while inactive, stopping if deactivated midway
                    val indicesToRemove = mutableListOf<VirtualAssistantMessage>()
                    // A snapshot is flushed, so messages added during the flush stay queued, and
                    // only the emitted ones are removed afterwards. An empty list gives lastIndex
                    // -1 and skips the loop.
                    val snapshot = synchronized(pendingMessages) { pendingMessages.toList() }
                    val lastIndex = snapshot.lastIndex
                    for (index in 0..lastIndex) {
                        val message = snapshot[index]
                        // active is rechecked before each emit. For example, with three pending
                        // messages and deactivation after the first is emitted, only the first is
                        // removed and the other two wait for the next activation.
                        if (!active.value) {
                            synchronized(pendingMessages) { pendingMessages.removeAll(indicesToRemove) }
                            return@collect
                        }
                        emitMessageInternal(message)
                        indicesToRemove.add(message)
                        if (index == lastIndex) {
                            synchronized(pendingMessages) { pendingMessages.removeAll(indicesToRemove) }
                            return@collect
                        }
                    }
                }
            }
        }
        // This runs after the collectors above are launched, and it starts the live chat
        // observers.
        initialize()
    }

    private suspend fun emitMessageInternal(msg: VirtualAssistantMessage) {
        _messageFlow.emit(msg)
    }

    /**
     * Emits directly while active. Otherwise the message is queued for the flush in the active
     * collector.
     */
    private suspend fun dispatchMessageInternal(msg: VirtualAssistantMessage) {
        if (active.value) {
            emitMessageInternal(msg)
        } else {
            synchronized(pendingMessages) { pendingMessages.add(msg) }
        }
    }

    private suspend fun sendEmptyContent() {
        dispatchMessageInternal(
            VirtualAssistantMessage(
                messageContents = listOf(MessageContent("Empty", MessageType.EMPTY_CONTENT)),
            ),
        )
    }

    private suspend fun sendBotError(message: String) {
        dispatchMessageInternal(
            VirtualAssistantMessage(
                messageContents = listOf(MessageContent(message, MessageType.BOT_ERROR)),
            ),
        )
    }

    fun clearPendingMessages() {
        synchronized(pendingMessages) { pendingMessages.clear() }
    }

    /**
     * Any agent message clears the typing indicator, but only non-empty text is shown. The message
     * is mapped with the current event type.
     */
    private suspend fun handleMessageInternal(liveChatMessage: LiveChatMessage) {
        awaitingReply.value = false
        if (liveChatMessage.message.isNotEmpty()) {
            dispatchMessageInternal(liveChatMessage.toVirtualAssistantMessage(eventTypeFlow.value))
        }
    }

    /**
     * The agent's name is stored in userUtterance. It is used in the join message here (with
     * "Client" as the fallback) and later in the "rep left" message. The event type becomes
     * PARTICIPANT_JOINED only after the join message is dispatched.
     */
    private suspend fun handleParticipantJoined() {
        queuePosition.value = null
        userUtterance.value = cogFeature.liveChat.agentName()
        chatSessionController.onLiveChatStateChanged(eventTypeFlow)
        dispatchMessageInternal(LiveChatMessages.liveChatRepJoinedMessage(userUtterance.value ?: "Client"))
        participantJoined = true
        eventType.value = LiveChatEventType.PARTICIPANT_JOINED
    }

    /**
     * Runs on PARTICIPANT_LEFT. It announces that the agent left only if the user did not end the
     * chat and an agent name is held. Clearing the name and flag stops a later SESSION_ENDED from
     * repeating that message.
     */
    private suspend fun sendPendingUtterance() {
        awaitingReply.value = false
        if (!sessionState.didUserEndChat && participantJoined && !userUtterance.value.isNullOrBlank()) {
            dispatchMessageInternal(
                LiveChatMessages.liveChatRepLeftMessage(userUtterance.value ?: ""),
            )
            userUtterance.value = null
            participantJoined = false
        }
    }

    private fun sendLiveChatMessage(userUtterance: String) {
        cogFeature.liveChat.sendMessage(LiveChatMessage(message = userUtterance))
    }

    /**
     * The raw position is published as-is, and null is allowed.
     */
    private fun handleQueuePosition(position: Int?) {
        eventType.value = LiveChatEventType.QUEUE_POSITION_CHANGED
        queuePosition.value = position
    }

    /**
     * SESSION_ENDED is replaced by null at once, so StateFlow collectors may only see null. The
     * message chosen is the user exit message if the user ended the chat, the "rep left" message
     * if an agent was present, and nothing otherwise.
     */
    private suspend fun handleSessionEnded() {
        eventType.value = LiveChatEventType.SESSION_ENDED
        queuePosition.value = null
        eventType.value = null
        awaitingReply.value = false
        when {
            sessionState.didUserEndChat -> {
                sendEndChatMessage()
            }
            participantJoined && !userUtterance.value.isNullOrBlank() -> {
                dispatchMessageInternal(
                    LiveChatMessages.liveChatRepLeftMessage(userUtterance.value ?: ""),
                )
            }
            else -> {}
        }
        userUtterance.value = null
        participantJoined = false
    }

    /**
     * endChatFromQueue is nullable. true gives the queue exit message, false gives the user exit
     * message, and null gives none.
     */
    private suspend fun sendEndChatMessage() {
        when (sessionState.endChatFromQueue) {
            true -> dispatchMessageInternal(LiveChatMessages.liveChatQueueExitMessage())
            false -> dispatchMessageInternal(LiveChatMessages.liveChatUserExitMessage())
            else -> {}
        }
    }

    /**
     * Live chat is stopped only if the SDK last reported INITIALIZED. A stop failure is recorded
     * in errorText rather than thrown.
     */
    private fun applyEscalationState(currentState: EscalationState) {
        escalationState.value = currentState
        if (systemStatus == LiveChatSystemStatus.INITIALIZED) {
            try {
                cogFeature.liveChat.stop()
            } catch (e: Exception) {
                errorText.value = e.message
            }
        }
        eventType.value = null
    }

    private fun observeEscalationState() {
        scope.launch(dispatchers.io) {
            // ESCALATED clears any previous end-chat record and starts live chat. NOT_ESCALATED
            // stops it. Other states are ignored.
            cogFeature.conversation.escalationState.collect { currentState ->
                if (currentState == EscalationState.ESCALATED) {
                    sessionState = UserEndChat(false, null)
                    escalationState.value = currentState
                    startLiveChatIfReady()
                }
                if (currentState == EscalationState.NOT_ESCALATED) {
                    applyEscalationState(currentState)
                }
            }
        }
    }

    /**
     * In observeLiveChatEvents this runs before eventType is updated, so eventTypeFlow still holds
     * the previous event. Null there gives INITIAL_QUEUE, and a non-null value, such as after an
     * agent joined, gives TRANSFER_QUEUE. The first value sticks while queue events continue, and
     * any other event clears it.
     */
    private fun updateQueueTypeInternal(liveChatEventType: LiveChatEventType?) {
        if (LiveChatEventType.QUEUE_POSITION_CHANGED == liveChatEventType) {
            if (queueTypeFlow.value == null) {
                if (eventTypeFlow.value == null) {
                    queueTypeFlow.value = TransferQueueType.INITIAL_QUEUE
                } else {
                    queueTypeFlow.value = TransferQueueType.TRANSFER_QUEUE
                }
            }
        } else {
            queueTypeFlow.value = null
        }
    }

    private fun observeLiveChatEvents() {
        scope.launch(dispatchers.io) {
            val chatEventsFlow = cogFeature.liveChat.events()
            // events() may return null, in which case no events are collected.
            chatEventsFlow?.collect { response ->
                updateQueueTypeInternal(response.eventType)
                when (response.eventType) {
                    LiveChatEventType.QUEUE_POSITION_CHANGED -> {
                        handleQueuePosition(response.queuePosition)
                    }

                    LiveChatEventType.PARTICIPANT_JOINED -> {
                        handleParticipantJoined()
                    }

                    LiveChatEventType.PARTICIPANT_LEFT -> {
                        sendPendingUtterance()
                    }

                    LiveChatEventType.SESSION_ENDED -> {
                        handleSessionEnded()
                    }

                    LiveChatEventType.TYPING_STARTED -> {
                        awaitingReply.value = true
                    }

                    LiveChatEventType.TYPING_STOPPED -> {
                        awaitingReply.value = false
                    }

                    else -> {
                        // NOOP
                    }
                }
            }
        }
    }

    private fun observeLiveChatErrors() {
        scope.launch(dispatchers.io) {
            cogFeature.liveChat.errors().collect { liveChatError ->
                errorText.value = liveChatError.message
            }
        }
    }

    private fun observeLiveChatMessages() {
        scope.launch(dispatchers.io) {
            // Allowed messages are handled normally. If the user left from the queue, other
            // messages are dropped. With no session or an ended session, the message is shown
            // without an event type and the state is reset. Filtered messages during an active
            // queue are dropped.
            cogFeature.liveChat.messages().collect { liveChatMessage ->
                if (isMessageAllowedInternal(liveChatMessage)) {
                    handleMessageInternal(liveChatMessage)
                } else if (sessionState.endChatFromQueue == true) {
                    return@collect
                } else if (eventTypeFlow.value == LiveChatEventType.SESSION_ENDED || eventTypeFlow.value == null) {
                    if (liveChatMessage.message.isNotEmpty()) {
                        dispatchMessageInternal(liveChatMessage.toVirtualAssistantMessage(null))
                    }
                    eventType.value = null
                    sessionState = UserEndChat(false, null)
                }
            }
        }
    }

    private fun observeSystemStatus() {
        scope.launch(dispatchers.io) {
            // Stored in a plain field and read by startLiveChatIfReady and applyEscalationState to
            // decide whether start or stop may be called.
            cogFeature.liveChat.systemStatus().collect { systemStatus ->
                this@LiveChatManager.systemStatus = systemStatus
            }
        }
    }

    /**
     * Once an agent has joined or is typing, every message is allowed. In the queue, allow-list
     * mode passes only listed texts, and otherwise every text not in the ignore list passes. For
     * example, with useAllowList false, an ignored text while in QUEUE_POSITION_CHANGED returns
     * false.
     */
    private fun isMessageAllowedInternal(message: LiveChatMessage): Boolean {
        val config = fAConfiguration.liveChatFeature
        val isChatInitialized = eventTypeFlow.value in listOf(LiveChatEventType.PARTICIPANT_JOINED, LiveChatEventType.TYPING_STARTED, LiveChatEventType.TYPING_STOPPED)
        return if (config.useAllowList) {
            isChatInitialized || message.message in config.inQueueAllowedSystemMessages
        } else {
            isChatInitialized || message.message !in config.inQueueIgnoredSystemMessages
        }
    }

    /**
     * Records a user-initiated end, and whether it came from the queue. This lets the later
     * SESSION_ENDED choose the exit message and lets queued system messages be dropped.
     */
    private fun resetForEndChat(liveChatEnd: ChatQueueType) {
        queuePosition.value = null
        updateQueueTypeInternal(null)
        sessionState = UserEndChat(true, liveChatEnd == ChatQueueType.QUEUE)
        eventType.value = null
    }

    /**
     * The queue state is only seeded when no session is in progress, giving INITIAL_QUEUE. Live
     * chat is started only if the SDK status is already INITIALIZED.
     */
    private fun startLiveChatIfReady() {
        if (eventTypeFlow.value == null) {
            val queueType = LiveChatEventType.QUEUE_POSITION_CHANGED
            updateQueueTypeInternal(queueType)
            eventType.value = queueType
        }
        if (systemStatus == LiveChatSystemStatus.INITIALIZED) {
            try {
                cogFeature.liveChat.start()
            } catch (e: Exception) {
                errorText.value = e.message
            }
        }
    }

    /**
     * Live chat is configured before the observers subscribe to its flows.
     */
    override fun initialize() {
        if (!started) {
            cogFeature.liveChat.configure(
                limitChatSystemMessages = true,
                limitContinuousSystemMessages = true,
            )
            started = true
            observeSystemStatus()
            observeEscalationState()
            observeLiveChatErrors()
            observeLiveChatEvents()
            observeLiveChatMessages()
        }
    }

    /**
     * Local state is reset first. The "##endChat" command then goes through sendUtterance, which
     * sends it to live chat while still escalated and to the bot conversation otherwise.
     */
    override fun endChat(liveChatEnd: ChatQueueType) {
        resetForEndChat(liveChatEnd)
        try {
            sendUtterance("##endChat")
        } catch (e: Exception) {
            errorText.value = e.message
        }
    }

    /**
     * When an end type is given, this suspends until the escalation observer reports
     * NOT_ESCALATED, and waits indefinitely if that never happens. A context reset failure is
     * captured by runCatching, and the context state is returned to EMPTY either way.
     */
    override suspend fun endLiveChat(liveChatEnd: ChatQueueType?) {
        setContextState(ChatState.WAITING_FOR_CONTEXT_RESET)
        liveChatEnd?.run {
            endChat(this)
            escalationState.first { it == EscalationState.NOT_ESCALATED }
        }
        val state = runCatching {
            cogFeature.conversation.resetContext("")
        }
        if (state.isSuccess) {
            setBotReplying(true)
        }
        setContextState(ChatState.EMPTY)
    }

    override fun sendUtterance(
        userUtterance: String,
        jumpLinkId: String?,
        autoSuggestMetadata: AutoSuggestMetadata?,
        invocationPageDetails: InvocationPageDetails,
        isAnalyticsEnabled: Boolean,
    ) {
        // While escalated, the raw text goes to the agent and the metadata arguments are not used.
        if (cogFeature.conversation.escalationState.value == EscalationState.ESCALATED) {
            sendLiveChatMessage(userUtterance)
        } else {
            // suggestedMetadata and referenceId are added only when non-null. Analytics adds the
            // invocation fields, with a default event location.
            val metaDataMap: MutableMap<String, String?> = mutableMapOf()
            invocationPageDetails.suggestedValue?.let {
                metaDataMap.put("suggestedMetadata", invocationPageDetails.suggestedValue)
            }
            invocationPageDetails.referenceId?.let {
                metaDataMap.put("referenceId", invocationPageDetails.referenceId)
            }
            if (isAnalyticsEnabled) {
                metaDataMap["eventInvocation"] = invocationPageDetails.eventInvocation
                metaDataMap["eventLocation"] = invocationPageDetails.eventLocation ?: "Acme Helper Container"
            }
            cogFeature.conversation.converse(
                utterance = userUtterance,
                linkIdClicked = jumpLinkId,
                autoSuggestMetadata = autoSuggestMetadata,
                loadExperiences = loadExperiences,
                conversationMetadata = ConversationMetaData(
                    eventSubType = invocationPageDetails.pageName,
                    metadata = metaDataMap,
                ),
            )
        }
    }

    /**
     * Link handling is skipped entirely when the metric feature is off.
     */
    override fun trackUrlMetric(url: String, metadata: Map<String, String?>?) {
        if (isFeatureEnabled(FEATURE_TRACK_METRIC)) {
            cogFeature.conversation.handleLink(url, metadata)
        }
    }

    override fun setContextState(state: ChatState) {
        if (_contextState.value != state) {
            _contextState.value = state
        }
    }

    fun setActive(isActive: Boolean) {
        active.value = isActive
    }

    /**
     * A compare-and-set loop that retries if another thread changes the value between the read and
     * the write.
     */
    override fun setBotReplying(state: Boolean) {
        var success: Boolean
        do {
            val current = _botReplying.value
            success = _botReplying.compareAndSet(current, state)
        } while (!success)
    }

    /**
     * Holds one process-wide instance, created with double-checked locking on the companion
     * object.
     */
    internal companion object Factory {
        private const val ACTIVE_DELAY = 250L
        private const val FEATURE_SEARCH_TOPICS = "Android-FidelityAssistant-SearchTopic"
        private const val FEATURE_TRACK_METRIC = "Android-FidelityAssistantURLMetricCall"

        /**
         * Volatile, so the unlocked first check sees an instance published by another thread.
         */
        @Volatile
        private var instance: LiveChatManager? = null

        fun getOrCreate(
            config: ConversationRepoConfig,
        ): LiveChatManager {
            // In tests the cached instance is dropped, so each call builds a fresh manager with
            // the given config.
            if (config.isTest) {
                instance = null
            }
            return instance ?: run {
                synchronized(this) {
                    instance ?: LiveChatManager(
                        cogFeature = config.cogFeature,
                        scope = config.scope,
                        fAConfiguration = config.configuration,
                        application = config.application,
                        loadExperiences = config.loadExperiences,
                        dispatchers = config.dispatchers,
                        userSessionState = config.userSessionState,
                        isTest = config.isTest,
                        isFeatureEnabled = config.isFeatureEnabled,
                    ).also { instance = it }
                }
            }
        }
    }
}
