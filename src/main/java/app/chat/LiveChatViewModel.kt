/*
 * Connects a cognitive SDK facade to a chat screen. User text goes to the AI conversation, or to
 * the live-chat channel once the SDK reports escalation. SDK streams (responses, escalation,
 * live-chat events and messages, exceptions, system status) become StateFlows plus one message
 * SharedFlow. Every collector runs on the injected scope with the IO dispatcher and is launched
 * from init. All messages for the UI pass through sendMessage, which holds them in a pending list
 * while chatActiveState is false; a collector replays that list when the flag returns to true.
 */
package app.chat

import android.app.Application
import app.assistant.ChatState
import app.assistant.UserSession
import app.assistant.mapping.clientJoinedNote
import app.assistant.mapping.clientLeftNote
import app.assistant.mapping.toMessageObject
import app.assistant.mapping.toResponseMessage
import app.assistant.mapping.userLeftChatNote
import app.assistant.mapping.userLeftQueueNote
import app.livechat2.LiveChatActivityTracker
import app.support.ChatQueueType
import app.support.TransferQueueType
import cognitive.client.CognitiveSdkFacade
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestMetadata
import com.solberia.cognitive.sdk.core.models.conversation.ConversationMetaData
import com.solberia.cognitive.sdk.core.models.conversation.EscalationState
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatSystemStatus
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import com.solberia.fidelityassistant.presentation.model.FAConfiguration
import com.solberia.fidelityassistant.presentation.model.FAMessageObject
import com.solberia.fidelityassistant.presentation.model.UserMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import result.Success

/**
 * isTest only skips the 250 ms replay delay. isFeatureEnabled is queried by flag name for
 * search-topic mapping and link metric calls. loadExperiences is passed as requestExperiences on
 * every converse call.
 */
class LiveChatViewModel(
    private val cogFeature: CognitiveSdkFacade,
    private val scope: CoroutineScope,
    private val fAConfiguration: FAConfiguration,
    application: Application,
    private val loadExperiences: Boolean,
    private val dispatchersProvider: DispatchersProvider = DispatchersProvider(),
    userSessionState: Flow<UserSession>,
    private val isTest: Boolean = false,
    private val isFeatureEnabled: (String) -> Boolean,
) : ChatRepository {

    /**
     * Guards startObserving so the SDK setup and every observer are launched only once, even though init
     * and callers may both invoke it.
     */
    private var started = false

    /**
     * False makes sendMessage buffer instead of emit; true wakes the replay collector in init,
     * which flushes the pending list after its delay.
     */
    fun setChatActive(isActive: Boolean) {
        chatActiveState.value = isActive
    }

    /**
     * Notified on each participant join, receiving the liveChatEvents flow itself rather than a
     * single value.
     */
    private val chatHandler = LiveChatActivityTracker(scope, application)

    /**
     * Local mirror that only ever takes ESCALATED or NOT_ESCALATED from the SDK;
     * endLiveChatSuspend suspends on it until it reads NOT_ESCALATED.
     */
    private val escalationState = MutableStateFlow(EscalationState.NOT_ESCALATED)

    /**
     * Null means no live chat is in progress. startLiveChatIfReady, updateQueueState (initial
     * versus transfer queue) and the message fallback in observeEventTypes all branch on that
     * null.
     */
    private val liveChatEventType = MutableStateFlow<LiveChatEventType?>(null)
    override val liveChatEvents: StateFlow<LiveChatEventType?> = liveChatEventType.asStateFlow()

    private val _chatState = MutableStateFlow(ChatState.EMPTY)

    private val typingState = MutableStateFlow(false)
    override val isAgentTyping: StateFlow<Boolean> = typingState.asStateFlow()

    private val _isNewChat = MutableStateFlow(false)
    override val isNewChat: StateFlow<Boolean>
        get() = _isNewChat.asStateFlow()

    private val _queuePosition = MutableStateFlow<Int?>(null)
    override val queuePosition: StateFlow<Int?> = _queuePosition.asStateFlow()

    /**
     * Written only by observeSystemStatus; liveChat.start() and end() are called only while it is
     * INITIALIZED.
     */
    private var systemStatus = LiveChatSystemStatus.NOT_INITIALIZED

    /**
     * Starts true, so messages are emitted directly until setChatActive(false) is called.
     */
    private val chatActiveState = MutableStateFlow(true) // track app/chat lifecycle

    /**
     * Set by endLiveChat and cleared on a new escalation or on an end-of-session broadcast; while
     * true, no client-left note is sent.
     */
    private var didUserEndChat: Boolean = false

    /**
     * True when the user ended while queued, false when ended in an active chat, and null when no
     * user end is pending; handleSessionEnded picks its note from it.
     */
    private var endChatQueue: Boolean? = null

    /**
     * Has no replay or extra buffer, so emit waits until every current subscriber has taken the
     * value; with no subscribers the value is simply dropped.
     */
    private val _eventflow = MutableSharedFlow<FAMessageObject>(
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    override val messages: SharedFlow<FAMessageObject> = _eventflow.asSharedFlow()


    /**
     * Required, together with a non-blank status name, before any client-left note is produced.
     */
    private var participantJoined = false

    /**
     * Holds INITIAL_QUEUE, TRANSFER_QUEUE or null, and is maintained only by updateQueueState.
     */
    private val _chatEndState = MutableStateFlow<TransferQueueType?>(null)
    override val chatEndEvents: StateFlow<TransferQueueType?>
        get() {
            return _chatEndState
        }

    /**
     * Every access inside this class synchronizes on the list object itself.
     */
    private val _pendingAppChatActivityMessages = ArrayList<FAMessageObject>()

    /**
     * Returns the backing list rather than a copy, so changes through it act on the same buffer
     * that sendMessage fills and the replay collector drains.
     */
    fun getPendingAppChatActivityMessages(): MutableList<FAMessageObject> {
        return _pendingAppChatActivityMessages
    }

    /**
     * Also invoked on every user session emission, so a new session value discards anything still
     * buffered.
     */
    fun clearPendingAppChatActivityMessages() {
        synchronized(_pendingAppChatActivityMessages) {
            _pendingAppChatActivityMessages.clear()
        }
    }

    private suspend fun emitMessage(msg: FAMessageObject) {
        _eventflow.emit(msg)
    }


    /**
     * The SDK observe() call comes before the collectors are launched; the started flag keeps a
     * second call from registering duplicate observers.
     */
    fun startObserving() {
        if (!started) {
            cogFeature.liveChat.observe(observeEventData = true, observeSystemStatus = true)
            started = true
            observeSystemStatus()
            observeEscalation()
            observeChatEvents()
            observeAgentMessages()
            observeEventTypes()
        }
    }

    private val _statusText = MutableStateFlow<String?>(null)
    override val statusText: StateFlow<String?> = _statusText.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    private val error: StateFlow<String?> = _error.asStateFlow()

    init {
        scope.launch(dispatchersProvider.io) {
            // If a live-chat state is set and the session turns invalid, the chat is ended as
            // LIVECHAT, so endChatQueue becomes false. The buffer is cleared on every emission
            // either way.
            userSessionState.collect {
                if (liveChatEventType.value != null) {
                    if (!it.isValid()) {
                        endLiveChat(ChatQueueType.LIVECHAT)
                    }
                }
                clearPendingAppChatActivityMessages()
            }
        }

        scope.launch(dispatchersProvider.io) {
            cogFeature.conversation.conversationResponses.collect { aiResponse ->
                if (aiResponse is Success) {
                    // Successful replies with no contents become an "Empty response" error
                    // message. Other successful replies are paired with an empty UserMessage. Any
                    // non-Success result becomes "Something went wrong".
                    val response = aiResponse.value.toResponseMessage(isFeatureEnabled("Android-FidelityAssistant-SearchTopic"))
                    if (response.messageContents.isEmpty()) sendSystemMessage(
                        "Empty response"
                    )
                    else {
                        sendMessage(
                            FAMessageObject.RequestResponse(
                                requestResponsePair = Pair(
                                    UserMessage(""),
                                    response
                                )
                            )
                        )
                    }


                } else {
                    sendSystemMessage("Something went wrong")
                }
            }
        }
        scope.launch(dispatchersProvider.io) {
            // StateFlow conflates, so toggles that arrive during the delay collapse into the
            // latest value. The loop then re-reads the flag before each emit. Example: three
            // messages are pending and the chat goes inactive after the first is emitted; only
            // that one lands in processed, and the other two stay queued for the next true.
            chatActiveState.collect() { active ->
                if (!isTest) {

                    delay(250)
                }


                if (!active) return@collect

                val processed = mutableListOf<FAMessageObject>()
                // The snapshot is taken under the lock, so the suspending emit runs without
                // holding it.
                val pending = synchronized(_pendingAppChatActivityMessages) {
                    _pendingAppChatActivityMessages.toList()
                }
                for (msg in pending) {
                    if (!chatActiveState.value) break
                    emitMessage(msg)
                    processed += msg
                }
                // Remove only successfully emitted messages
                synchronized(_pendingAppChatActivityMessages) {
                    // Messages added while the replay was running are not in processed, so they
                    // stay in the list.
                    _pendingAppChatActivityMessages.removeAll(processed)
                }

            }
        }
        startObserving()
    }


    /**
     * While the chat is inactive the message is parked rather than emitted; the replay collector
     * delivers it later.
     */
    private suspend fun sendMessage(msg: FAMessageObject) {
        if (chatActiveState.value) {
            emitMessage(msg)
        } else {
            synchronized(_pendingAppChatActivityMessages) {
                _pendingAppChatActivityMessages.add(msg)
            }
        }
    }

    private suspend fun sendSystemMessage(message: String) {
        sendMessage(FAMessageObject.FAGeneralErrorMessage(message))
    }


    /**
     * Marks the state WAITING_FOR_CONTEXT_RESET first. With a non-null queue type it ends the live
     * chat, then suspends until the mirror reads NOT_ESCALATED; this returns at once if it already
     * does. An empty utterance then resets the conversation, and the chat is flagged new only if
     * that call does not throw. The state returns to EMPTY in both cases.
     */
    override suspend fun endLiveChatSuspend(liveChatEnd: ChatQueueType?) {
        setChatState(ChatState.WAITING_FOR_CONTEXT_RESET)
        if (liveChatEnd != null) {
            endLiveChat(liveChatEnd)
            escalationState.first { it == EscalationState.NOT_ESCALATED }
        }
        runCatching {
            cogFeature.conversation.sendUtterance("")
        }.onSuccess {
            setNewChat(true)
        }
        setChatState(ChatState.EMPTY)

    }

    private fun sendUserUtteranceLive(userUtterance: String) {
        cogFeature.liveChat.sendMessage(
            LiveChatMessage(
                message =  userUtterance
            )
        )
    }

    private fun observeEscalation() {
        scope.launch(dispatchersProvider.io) {
            cogFeature.conversation.escalationState.collect { escState ->
                if (escState == EscalationState.ESCALATED) {
                    // Clears the end flags from any previous chat before entering the queue, so
                    // old end notes cannot leak into the new session.
                    endChatQueue = null
                    didUserEndChat = false
                    escalationState.value = escState
                    startLiveChatIfReady()
                }
                if (escState == EscalationState.NOT_ESCALATED) {
                    escalationState.value = escState
                    // The SDK end() call is made only when the live-chat system is initialized;
                    // any failure is recorded in _error rather than thrown.
                    if (systemStatus == LiveChatSystemStatus.INITIALIZED) {
                        try {
                            cogFeature.liveChat.end()
                        } catch (e: Exception) {
                            _error.value = e.message
                        }
                    }
                    liveChatEventType.value = null

                }

            }
        }
    }


    private fun observeAgentMessages() {
        scope.launch(dispatchersProvider.io) {
            cogFeature.liveChat.events().collect { event ->
                val eventType = event.eventType
                // Runs before the dispatch on every event, so any event other than
                // QUEUE_POSITION_CHANGED clears the chat end state. For a queue event it reads
                // liveChatEvents before updateQueuePosition overwrites it.
                updateQueueState(eventType)
                when (eventType) {
                    LiveChatEventType.QUEUE_POSITION_CHANGED -> updateQueuePosition(event.queuePosition)
                    LiveChatEventType.PARTICIPANT_JOINED -> handleParticipantJoinedInternal()
                    LiveChatEventType.PARTICIPANT_LEFT -> handleParticipantLeftInternal()
                    LiveChatEventType.TYPING_STARTED -> typingState.value = true
                    LiveChatEventType.TYPING_STOPPED -> typingState.value = false
                    LiveChatEventType.SESSION_ENDED -> {
                        handleSessionEnded()

                    }

                    else -> Unit
                }
            }
        }
    }

    private fun observeChatEvents() {
        scope.launch(dispatchersProvider.io) {
            // SDK exceptions are reduced to their message text in _error.
            cogFeature.liveChat.exceptions().collect {
                _error.value = it.message
            }
        }
    }

    private fun observeEventTypes() {
        scope.launch(dispatchersProvider.io) {
            cogFeature.liveChat.messages().collect { liveChatMessage ->
                if (shouldShowMessage(liveChatMessage)) {
                    handleLiveChatMessageInternal(liveChatMessage)
                } else if (endChatQueue != true && (liveChatEvents.value == LiveChatEventType.SESSION_ENDED || liveChatEvents.value == null)) { // do NOT show broadcasts about ending the chat to queue
                    if (liveChatMessage.message.isNotEmpty()) sendMessage(
                        liveChatMessage.toMessageObject(
                            null
                        )
                    )
                    liveChatEventType.value = null
                    didUserEndChat = false
                    endChatQueue = null
                }

            }
        }
    }

    /**
     * While an agent has joined or is typing, every message passes. Otherwise the exact text is
     * checked against the allow list or the ignore list. Example: with useAllowList false, state
     * QUEUE_POSITION_CHANGED and an ignored text, this returns false and the fallback branch also
     * skips it, so the message is hidden.
     */
    private fun shouldShowMessage(liveChatMessage: LiveChatMessage): Boolean {
        with(fAConfiguration.liveChatFeature) {
            if (useAllowList) {
                return liveChatEvents.value == LiveChatEventType.PARTICIPANT_JOINED
                        || liveChatEvents.value == LiveChatEventType.TYPING_STARTED
                        || liveChatEvents.value == LiveChatEventType.TYPING_STOPPED
                        || inQueueAllowedSystemMessages.contains(
                    liveChatMessage.message
                )
            } else {
                return liveChatEvents.value == LiveChatEventType.PARTICIPANT_JOINED
                        || liveChatEvents.value == LiveChatEventType.TYPING_STARTED
                        || liveChatEvents.value == LiveChatEventType.TYPING_STOPPED
                        || !inQueueIgnoredSystemMessages.contains(
                    liveChatMessage.message
                )
            }
        }
    }

    private fun observeSystemStatus() {
        scope.launch(dispatchersProvider.io) {
            cogFeature.liveChat.systemStatus().collect { status ->
                systemStatus = status
            }
        }
    }

    private fun startLiveChatIfReady() {

        // When no state exists yet, updateQueueState runs while liveChatEvents is still null,
        // which records INITIAL_QUEUE.
        if (liveChatEvents.value == null) {
            val newQueueEvent = LiveChatEventType.QUEUE_POSITION_CHANGED
            updateQueueState(newQueueEvent)
            liveChatEventType.value = newQueueEvent
        }
        if (systemStatus == LiveChatSystemStatus.INITIALIZED) {
            try {
                cogFeature.liveChat.start()
            } catch (e: Exception) {
                _error.value = e.message
            }
        }
    }

    override fun setChatState(state: ChatState) {
        if (_chatState.value != state) {
            _chatState.value = state
        }
    }

    override val chatState: StateFlow<ChatState>
        get() = _chatState.asStateFlow()

    override fun openLink(
        url: String,
        suggestedValue: Map<String, String>?
    ) {
        // Does nothing unless the URL metric flag is enabled.
        if (isFeatureEnabled("Android-FidelityAssistantURLMetricCall")) cogFeature.conversation.handleLink(
            url,
            suggestedValue
        )
    }

    override fun sendUtterance(
        userUtterance: String,
        jumpLinkId: String?,
        autoSuggestMetadata: AutoSuggestMetadata?,
        invocationPageDetails: InvocationPageDetails,
        isAnalyticsEnabled: Boolean
    ) {
        // Reads the SDK's own escalation value, not the local mirror. Escalated text goes to the
        // live channel as is, and the jump link, metadata and analytics arguments are ignored.
        if (cogFeature.conversation.escalationState.value == EscalationState.ESCALATED) {
            sendUserUtteranceLive(userUtterance)
        } else {
            cogFeature.conversation.converse(
                utterance = userUtterance,
                jumpLink = jumpLinkId,
                requestExperiences = loadExperiences,
                autoSuggestMetadata = autoSuggestMetadata,
                conversationMetaData = ConversationMetaData(
                    pageName = invocationPageDetails.pageName,
                    metaData = buildMap {
                        // Optional keys are added only when non-null. The analytics keys are added
                        // only when analytics is enabled, and eventLocation falls back to a fixed
                        // container name.
                        invocationPageDetails.suggestedValue?.let { put("suggestedMetadata", it) }
                        invocationPageDetails.referenceId?.let { put("referenceId", it) }
                        if (isAnalyticsEnabled) {
                            put("eventInvocation", invocationPageDetails.eventInvocation)
                            put("eventLocation", invocationPageDetails.eventLocation ?: "Fidelity Assistant Container")
                        }
                    }
                )
            )

        }

    }

    override fun setNewChat(state: Boolean) {
        var _current = _isNewChat.value
        // Retries compareAndSet against a freshly read value until it succeeds; the net effect is
        // that the flag ends up set to state.
        while (!_isNewChat.compareAndSet(_current, state)) {
            _current = this._isNewChat.value
        }

    }

    private suspend fun handleLiveChatMessageInternal(liveChatMessage: LiveChatMessage) {
        // An incoming agent message always hides the typing indicator; empty texts are dropped,
        // and kept ones are tagged with the current event type.
        typingState.value = false
        if (liveChatMessage.message.isNotEmpty()) {
            sendMessage(liveChatMessage.toMessageObject(liveChatEvents.value))
        }
    }

    private suspend fun handleParticipantJoinedInternal() {
        _queuePosition.value = null
        // The live-chat chatId doubles as the display name, and "Client" is used in the note when
        // it is null.
        _statusText.value = cogFeature.liveChat.chatId
        // Receives the flow while its value is still the previous state, because
        // PARTICIPANT_JOINED is set only at the end of this method.
        chatHandler.onLiveChatStateChanged(liveChatEvents)
        sendMessage(clientJoinedNote(statusText.value ?: "Client"))
        participantJoined = true
        liveChatEventType.value = LiveChatEventType.PARTICIPANT_JOINED
    }

    private suspend fun handleParticipantLeftInternal() {
        // Hide typing indicator
        typingState.value = false

        // If the user explicitly ended the chat, do nothing
        if (didUserEndChat || !participantJoined) return

        // If no valid participant name, do nothing
        val name = _statusText.value?.takeIf { it.isNotBlank() } ?: return

        // User did not end the chat — client left
        sendMessage(clientLeftNote(name))
        // Clearing the name and the joined flag means a following SESSION_ENDED will not post a
        // second client-left note.
        _statusText.value = null
        participantJoined = false
    }

    private suspend fun handleSessionEnded() {
        // Set and then immediately replaced by null, so collectors, because StateFlow conflates,
        // may only ever see null. Later messages then go through the fallback branch in
        // observeEventTypes.
        liveChatEventType.value = LiveChatEventType.SESSION_ENDED
        _queuePosition.value = null
        liveChatEventType.value = null
        typingState.value = false
        // A user-ended chat yields a queue or chat leave note chosen by endChatQueue. Otherwise a
        // client-left note is sent only if an agent joined and had a non-blank name.
        if (didUserEndChat) {
            when (endChatQueue) {
                true -> sendMessage(userLeftQueueNote())
                false -> sendMessage(userLeftChatNote())
                null -> {}
            }
        } else if (participantJoined && !_statusText.value.isNullOrBlank()) {
            sendMessage(clientLeftNote(_statusText.value ?: ""))
        }
        _statusText.value = null
        participantJoined = false

    }

    private fun updateQueuePosition(queuePos: Int?) {
        // Marks the queue state on every position update, including a null position.
        liveChatEventType.value = LiveChatEventType.QUEUE_POSITION_CHANGED
        _queuePosition.value = queuePos
    }

    override fun endLiveChat(liveChatEnd: ChatQueueType) {
        // Example: ending with QUEUE sets endChatQueue to true, so the later SESSION_ENDED posts
        // the user-left-queue note. The end command goes through sendUtterance and follows its
        // escalation routing; a failure is stored in _error.
        _queuePosition.value = null
        updateQueueState(null)
        didUserEndChat = true
        endChatQueue = liveChatEnd == ChatQueueType.QUEUE
        liveChatEventType.value = null
        try {
            sendUtterance("##endChat")
        } catch (e: Exception) {
            _error.value = e.message
        }
    }

    /**
     * Maps a LiveChatEventType to a queue type.
     * - QUEUE_POSITION_CHANGED only sets the queue type (INITIAL_QUEUE or TRANSFER_QUEUE) when none is set yet
     * - All other events will reset the queue type to null
     */
    private fun updateQueueState(eventType: LiveChatEventType?) {
        // Example: the first queue event while liveChatEvents is null gives INITIAL_QUEUE. After a
        // PARTICIPANT_JOINED event (which reset this to null), a later queue event finds
        // liveChatEvents set and gives TRANSFER_QUEUE.
        if (eventType == LiveChatEventType.QUEUE_POSITION_CHANGED) {
            if (_chatEndState.value == null) {
                _chatEndState.value = if (liveChatEvents.value == null) {
                    TransferQueueType.INITIAL_QUEUE
                } else {
                    TransferQueueType.TRANSFER_QUEUE
                }
            }
        } else {
            _chatEndState.value = null
        }
    }
}
