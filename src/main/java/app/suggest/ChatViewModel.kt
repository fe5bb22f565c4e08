/*
 * Drives the assistant chat screen by merging history from a message cache, welcome messages,
 * typed and spoken user utterances, and messages pushed by the chat repository into one message
 * StateFlow. It also exposes the live chat, typing, queue, loading, voice and alert state that the
 * screen observes. The init block starts the collectors on viewModelScope, and handleIntents must
 * be called to restore history, refresh the welcome, act on the launch intent and then watch for
 * new chats. A mutex serialises addMessage so a response can replace its pending user message, and
 * bufferedMessage mirrors the list so onCleared can write it back to the cache. Auto-suggestion
 * calls are forwarded to a SuggestionStore delegate.
 */
package app.suggest

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.assistant.ChatFeature
import app.assistant.ChatState
import app.assistant.ConservationMode
import app.assistant.FAConfig
import app.assistant.FAIntents
import app.assistant.MessageKind
import app.assistant.WelcomeKind
import app.assistant.getSessionHolder
import app.assistant.ThumpsUpDownContent
import app.assistant.UserAction
import app.chat.ChatRepository
import app.chat.ListeningState
import app.chat.LiveChatViewModel
import app.chat.SpeechResultState
import app.chat.VoiceFeature
import messaging.cache.FaMessageCache
import telephony.PhoneDialer
import app.support.ChatQueueType
import app.support.TransferQueueType
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import com.solberia.fidelityassistant.presentation.model.FAMessageObject
import com.solberia.fidelityassistant.presentation.model.FAWelcomeMessage
import com.solberia.fidelityassistant.presentation.model.NoteType
import com.solberia.fidelityassistant.presentation.model.StarterQuestionItem
import com.solberia.fidelityassistant.presentation.model.UserMessage
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import com.solberia.fidelityassistant.presentation.model.WelcomeIntent
import com.solberia.fidelityassistant.ui.activity.FAStartActivity
import com.solberia.fidelityassistant.ui.webView.FAWebViewActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.text.Regex
import presentation.FANewViewModel

/**
 * ViewModel for the FA Assistant that manages chat state and messages.
 * Implements [ScreenState] and [SuggestionStore] to provide a unified interface
 * for UI communication and auto-suggestion functionality.
 *
 * Handles:
 * - Chat message sending and receiving
 * - Voice input processing
 * - Auto-suggestion management
 * - Live chat integration
 * - Message history persistence
 */
class ChatViewModel(
        val feature: ChatFeature = getSessionHolder().chatFeature,
        private val title: String? = feature.title,
        private val currentPageContext: String,
        val chatRepo: ChatRepository =
                feature.chatRepository,
        val voiceFeature: VoiceFeature,
        private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
        private val autoSuggestionDelegate: SuggestionStore = AutoSuggestViewModel(
                faConfig = feature.config,
                fetchAutoSuggestion = feature::submitQuery,
                autoSuggestObservable = feature.autoSuggestResults,
                dispatcher = ioDispatcher,
        ),
        private val repository: FaMessageCache = feature.messageRepository,
) : ViewModel(), FANewViewModel, SuggestionStore {
        /**
         * The conversation the screen shows. After construction it is written only by addMessage,
         * restoreHistory and clearChat, and it is read by canResetContext and the new-topic flow.
         */
        private val _messages = MutableStateFlow<List<FAMessageObject>>(emptyList())
        private val _assistantMessages = MutableStateFlow<List<VirtualAssistantMessage>>(emptyList())
        /**
         * Taken from the delegate once, so getState hands out the same flow that the delegate
         * keeps updating.
         */
        private val suggestionState: StateFlow<SuggestionState> = autoSuggestionDelegate.getState()
        /**
         * Cleared while any live chat event is present and set again when the event becomes null;
         * onQueryChanged reads it through autoSuggestAllowedFlow.
         */
        private val autoSuggestAllowed = MutableStateFlow(true)
        private val autoSuggestAllowedFlow = autoSuggestAllowed.asStateFlow()
        /**
         * Read from the configuration's current value at construction only, so a later
         * configuration change does not turn auto-suggest on or off for this instance.
         */
        private val autoSuggestEnabled = feature.config.faConfiguration.value.autoSuggestFeature.enabled
        /**
         * Also captured once at construction; startVoice passes it to the voice feature while the
         * limit is enabled.
         */
        private val charLimit = feature.config.faConfiguration.value.charLimit
        /**
         * True outside a live chat and false during one; handleLiveChatEventType keeps it in step
         * with autoSuggestAllowed.
         */
        private val _charLimitEnabled = MutableStateFlow(true)
        // Messages collected for saving to the history cache
        private val bufferedMessage: MutableList<FAMessageObject> = ArrayList()
        /**
         * Makes addMessage's read of the last message and the replace-or-append that follows
         * happen as one step. Collectors on ioDispatcher and coroutines launched on viewModelScope
         * can call addMessage at the same time.
         */
        private val messageMutex = Mutex()
        private val _deepLink = MutableStateFlow<String?>(null)
        /**
         * True only for participant joined or left and typing started or stopped events, as
         * computed in setLiveChatState.
         */
        private val _typing = MutableStateFlow(false)
        /**
         * Mirrors chatRepo.queuePosition through observeQueuePosition; null when the repository
         * reports no position.
         */
        private val _queuePosition = MutableStateFlow<Int?>(null)
        /**
         * Starts true and is set to false the first time processIntents runs, whether or not a
         * welcome was shown.
         */
        private val _loading = MutableStateFlow(true)
        /**
         * Mirrors the repository's agent typing flag through observeShow and setShow.
         */
        private val _show = MutableStateFlow(false)
        /**
         * The latest live chat event, null when no live chat is active. Sending, voice,
         * suggestions and the queue type used by resetContext all depend on whether it is null.
         */
        private val _liveChatState = MutableStateFlow<LiveChatEventType?>(null)
        private val _endChat = MutableStateFlow(ConservationMode.LIVE_CHAT_CONSERVATION)
        private val _scrollDown = MutableStateFlow(false)
        /**
         * Holds partial speech text for the input field; sendUserUtterance clears it before any
         * send is attempted.
         */
        private val _voiceText = MutableStateFlow<String?>(null)
        /**
         * The same StateFlow object as feature.pilotExperience, so getFeatureEnabled,
         * canResetContext and the new-topic flow all see the pilot flag as it changes.
         */
        private val _featureEnabled = feature.pilotExperience
        /**
         * Starts true, so the alert stays visible until loadNewSessionAlert has read the stored
         * flag.
         */
        private val _newSessionAlert = MutableStateFlow(true)
        // The new-topic button shows whenever a reset would go ahead.
        private val _newTopicVisible = combine(_messages, chatRepo.chatState, _featureEnabled) { _, _, _ ->
                canResetContext()
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

        /**
         * Each observe call launches its own coroutine and returns at once, so the init block
         * never waits on a flow. setChatActive runs first, so a live chat repository is marked
         * active before any of its flows are collected.
         */
        init {
                setChatActive(true)
                observeIncomingMessages()
                observeSpeechResults()
                observeListeningState()
                observeLiveChatEvents()
                observeQueuePosition()
                observeShow()
                // Uses the value captured at construction. When it is false the delegate is never
                // attached, and onQueryChanged also skips searching.
                if (isAutoSuggestEnabled()) {
                        attach(viewModelScope)
                }
                loadNewSessionAlert()
        }

        /**
         * Shows the welcome message, built from the fetched welcome intent or,
         * when none is available, from the configured texts.
         */
        private suspend fun showWelcomeMessage(isNewChat: Boolean = false) {
                // The fetched intent may be null, and the configured welcome intent supplies
                // fallbacks and the legal disclosure title in both branches.
                val intent = feature.fetchWelcomeIntent()
                val welcomeIntent = getConfig().faConfiguration.value.welcomeIntent
                // For a fetched intent, its texts are kept but its suggestions are rebuilt.
                // Without a fetched intent, each field comes from the host text or image resources
                // when they return a value, otherwise from the configured intent, and each
                // configured suggestion string serves as both fields of its StarterQuestionItem.
                val resolvedIntent = intent?.let {
                        it.copy(
                                userInputSuggestions =
                                        if (!feature.pilotExperience.value && !getConfig().shouldStarterOptionsEnabled) {
                                                // Starter suggestions are dropped only when both the
                                                // pilot flag and the starter options setting are
                                                // off.
                                                emptyList()
                                        } else {
                                                // Keeps only non-null questions: starter questions
                                                // with questions "A", null and "B" give ["A", "B"],
                                                // and a null starterQuestions list gives an empty
                                                // list.
                                                it.starterQuestions?.mapNotNull { item -> item.question } ?: emptyList()
                                        },
                                legalDisclosureTitle = welcomeIntent.legalDisclosureTitle,
                        )
                } ?: WelcomeIntent(
                        welcomeMessageTitle = getConfig().hostTextResources.invoke(MessageKind.MESSAGE_TITLE)
                                ?: welcomeIntent.welcomeMessageTitle,
                        welcomeMessageBody = getConfig().hostTextResources.invoke(MessageKind.MESSAGE_BODY)
                                ?: welcomeIntent.welcomeMessageBody,
                        starterQuestions = welcomeIntent.userInputSuggestions.map { StarterQuestionItem(it, it) },
                        welcomeImage = getConfig().hostImageResources.invoke(WelcomeKind.WELCOME),
                        whereToStartMessage = getConfig().hostTextResources.invoke(MessageKind.MESSAGE_START_MESSAGE)
                                ?: welcomeIntent.whereToStartMessage,
                        starterQuestionHeader = getConfig().hostTextResources.invoke(MessageKind.STARTER_QUESTION_HEADER)
                                ?: welcomeIntent.starterQuestionHeader,
                        legalDisclosureTitle = getConfig().hostTextResources.invoke(MessageKind.MESSAGE_LEGAL_DISCLOSURE)
                                ?: welcomeIntent.legalDisclosureTitle,
                        enabled = welcomeIntent.enabled,
                )
                // A disabled intent, whether fetched or configured, adds no message and leaves the
                // chat state untouched.
                if (!resolvedIntent.enabled) {
                        return
                }
                // The state is WAITING_RESPONSE while the message is built and EMPTY before it is
                // appended. processIntents suspends until EMPTY before it sends a launch
                // utterance.
                setChatState(ChatState.WAITING_RESPONSE)
                // isNewChat fills the first two arguments. It is true only when observeNewChat
                // calls this method after the repository signals a new chat.
                val message = FAWelcomeMessage(
                        isNewChat,
                        isNewChat,
                        resolvedIntent.welcomeMessageTitle,
                        resolvedIntent.welcomeImage,
                        resolvedIntent.welcomeMessageBody,
                        resolvedIntent.whereToStartMessage,
                        resolvedIntent.legalDisclosureTitle,
                        resolvedIntent.starterQuestionHeader,
                        resolvedIntent.starterQuestions,
                )
                setChatState(ChatState.EMPTY)
                // Goes through addMessage so the welcome is buffered for saving and ordered with
                // other writers under the mutex.
                addMessage(FAMessageObject.WelcomeMessage(message))
        }

        /**
         * Adds a message to the buffer; a chat message still waiting for its
         * response is marked as incomplete.
         */
        private fun handleMessageObject(message: FAMessageObject) {
                var msg = message
                // A request that has no response yet is buffered with isMessageFromHistory true
                // and shouldFocused false. Only the buffered copy changes, because addMessage
                // appends the original message to _messages.
                if (msg is FAMessageObject.RequestResponse && msg.requestResponsePair.second == null) {
                        msg = msg.copy(isMessageFromHistory = true, shouldFocused = false)
                }
                // The buffer has no lock of its own; every call comes from addMessage while
                // messageMutex is held.
                bufferedMessage.add(msg)
        }

        /**
         * Loads the stored history, clears the store and shows the loaded messages.
         */
        private suspend fun restoreHistory() {
                try {
                        // Reading and then clearing the cache means the history exists only in
                        // memory until onCleared saves bufferedMessage again.
                        val history = repository.getMessages()
                        repository.clear()
                        // A null history or a null message list leaves both buffers untouched.
                        // Otherwise the loaded messages are appended to the buffer and replace
                        // _messages outright.
                        history?.messages?.toMutableList()?.let { list ->
                                bufferedMessage.addAll(list)
                                _messages.value = list
                        }
                } catch (e: Exception) {
                        // An exception from reading or clearing is reported to the host logger, if
                        // there is one, with the exception message or an empty string. The chat
                        // then continues without history.
                        getConfig().hostAppLogger?.invoke(
                                "Android-FidelityAssistantEventLogger",
                                mapOf("FA_DB_RETRIEVE_ERROR" to (e.message ?: ""))
                        )
                }
        }

        private fun persistMessages() {
                // Saves only when more than one message is buffered. One buffered message, such as
                // a lone welcome, is not stored, while two or more are saved as a whole.
                if (bufferedMessage.size > 1) {
                        try {
                                repository.saveMessages(bufferedMessage)
                        } catch (e: Exception) {
                                // A save failure is logged the same way as a load failure and is
                                // otherwise ignored, so onCleared is never interrupted by it.
                                getConfig().hostAppLogger?.invoke(
                                        "Android-FidelityAssistantEventLogger",
                                        mapOf("FA_DB_SAVING_ERROR" to (e.message ?: ""))
                                )
                        }
                }
        }

        private fun loadNewSessionAlert() {
                // Runs on ioDispatcher. A missing data store counts as never shown, so the alert
                // stays visible.
                viewModelScope.launch(ioDispatcher) {
                        val shown =
                                getConfig()
                                        .faDataStore
                                        ?.getValue("new_session_alert_shown", false)
                                        ?: false
                        _newSessionAlert.value = !shown
                }
        }

        /**
         * Adds a message to the list; a response arriving for a pending user
         * message replaces that message with the combined one.
         */
        private suspend fun addMessage(msg: FAMessageObject) = messageMutex.withLock {
                // Only the current last message can be completed. For example, the list [Welcome,
                // RR(u1 to null)] with an incoming RR(x to r1) becomes [Welcome, RR(u1 to r1)],
                // keeping the user's text and dropping the incoming request half.
                val last = _messages.value.lastOrNull() as? FAMessageObject.RequestResponse
                if (last != null && msg is FAMessageObject.RequestResponse && last.requestResponsePair.second == null &&
                        msg.requestResponsePair.second != null
                ) {
                        val response = msg.requestResponsePair.second
                        val merged = FAMessageObject.RequestResponse(last.requestResponsePair.first to response)
                        // Removes the buffer entry that handleMessageObject added for the pending
                        // request, which is also the buffer's last entry, and then buffers the
                        // merged pair in its place.
                        bufferedMessage.removeAt(bufferedMessage.lastIndex)
                        handleMessageObject(merged)
                        // Removes the pending pair by equality and then appends the merged pair,
                        // so the merged pair ends up last in the list.
                        _messages.update { it - last }
                        _messages.update { it + merged }
                } else {
                        // Every other case appends, including a second pending request or a
                        // response with no pending request before it.
                        handleMessageObject(msg)
                        _messages.update { it + msg }
                }
        }

        private suspend fun observeNewChat() {
                // collect suspends until chatRepo.isNewChat completes, which is why it is the last
                // step in handleIntents' coroutine. Each true value shows a new-chat welcome and
                // then resets the flag, so the same signal does not fire twice.
                chatRepo.isNewChat.collect { isNewChat ->
                        if (isNewChat) {
                                showWelcomeMessage(true)
                                chatRepo.setNewChat(false)
                        }
                }
        }

        private fun pageTitle(pageName: String?, map: Map<String, String>?): String? {
                // Returns null when either argument is null or when the page name has no entry.
                // For example, a map {"home" to "Home"} with page "home" gives "Home", while page
                // "other" gives null.
                return if (pageName != null && map != null) map[pageName] else null
        }

        private suspend fun processIntents(fAIntents: FAIntents) {
                // The default welcome is shown only when nothing was restored from history,
                // because history and welcome refresh have both finished by the time this runs.
                if (_messages.value.isEmpty()) {
                        showWelcomeMessage()
                }
                _loading.update { false }
                val utterance = fAIntents.utterance()
                // A launch utterance is sent only when it is not blank and no live chat is
                // running. Before sending, the method suspends until the chat state is EMPTY, so
                // the utterance waits for the welcome or any pending request to finish.
                if (utterance != null && !utterance.isBlank() && getLiveChatEvent().value == null) {
                        getChatState().first { it == ChatState.EMPTY }
                        addUserMessage(utterance)
                        sendUserUtterance(utterance, null, fAIntents.pageDetails())
                        trackAction(
                                if (fAIntents.pageDetails().suggestedValue != null) {
                                        UserAction.USER_SELECTED_FROM_SMART_SUGGEST.userAction
                                } else {
                                        UserAction.USER_INPUT_WITH_ENTER.userAction
                                },
                                mapOf("utterance" to utterance)
                        )
                }
        }

        private fun isPhoneNumber(url: String): Boolean {
                // True if either pattern matches anywhere in the string. The first accepts an
                // optional country code followed by 3, 3 and 4 digit groups separated by spaces,
                // dashes, dots or brackets, so "tel:(555) 123-4567" matches on "(555) 123-4567".
                // The second puts the configured call protocol in front of a number anchored at
                // the end, or matches exactly eleven digits.
                return Regex("(\\+?\\d{1,3})?[ \\-.(]*(\\d{3})[ \\-.)]*(\\d{3})[ \\-.]*(\\d{4})").containsMatchIn(url) ||
                        Regex(
                                getConfig().faConfiguration.value.hostDeepLinks.callProtocol +
                                        "\\+?\\d{1,3}[-. ()]*\\d{1,3}[-. ()]*\\d{3}[-. ()]*\\d{4}$|^\\d{11}$"
                        ).containsMatchIn(url)
        }

        private fun observeLiveChatEvents() {
                viewModelScope.launch(ioDispatcher) {
                        // Runs on ioDispatcher, and every event, including null when a live chat
                        // ends, goes to the handler.
                        chatRepo.liveChatEvents.collect { event ->
                                handleLiveChatEventType(event)
                        }
                }
        }

        /**
         * Stores the live chat event; input limits and auto-suggestions are
         * only active outside of a live chat.
         */
        private fun handleLiveChatEventType(type: LiveChatEventType?) {
                _liveChatState.value = type
                // Updates the typing flag from the same event before the input limits are
                // switched.
                setLiveChatState(type)
                // Any non-null event turns off suggestions and the character limit, even an event
                // that is not about typing; only a null event turns them back on.
                if (type != null) {
                        autoSuggestAllowed.value = false
                        _charLimitEnabled.value = false
                } else {
                        autoSuggestAllowed.value = true
                        _charLimitEnabled.value = true
                }
        }

        private fun observeQueuePosition() {
                viewModelScope.launch(ioDispatcher) {
                        // Each emitted position, including null, replaces the exposed value.
                        chatRepo.queuePosition.collect { position ->
                                _queuePosition.value = position
                        }
                }
        }

        private fun observeShow() {
                viewModelScope.launch(ioDispatcher) {
                        // Forwards the repository's agent typing flag to _show through setShow.
                        chatRepo.isAgentTyping.collect { showShow ->
                                setShow(showShow)
                        }
                }
        }

        override fun handleIntents(fAIntents: FAIntents) {
                viewModelScope.launch(ioDispatcher) {
                        // History restore and welcome refresh run concurrently as two async
                        // children. When the intent asks for a cleared history, the cache is
                        // cleared first, so restoreHistory finds nothing.
                        val historyJob = async {
                                if (fAIntents.shouldClearHistory()) {
                                        repository.clear()
                                }
                                restoreHistory()
                        }
                        val sessionJob = async {
                                feature.refreshWelcome()
                        }
                        // Both children are awaited before processIntents, so its empty-list check
                        // sees any restored messages. An exception from repository.clear or
                        // refreshWelcome ends this coroutine before the intent is processed.
                        historyJob.await()
                        sessionJob.await()
                        processIntents(fAIntents)
                        // Comes last because it keeps collecting the new-chat flow for as long as
                        // that flow runs.
                        observeNewChat()
                }
        }

        override fun dismissNewSessionAlert() {
                // The flag is stored only when a data store exists, but the alert is hidden for
                // this instance in either case.
                getConfig().faDataStore?.setValue("new_session_alert_shown", true)
                _newSessionAlert.value = false
        }

        override fun stopVoice() {
                // Stops listening; the listening state collector then decides whether the chat
                // state returns to EMPTY.
                voiceFeature.stopListening()
        }

        override fun getMessages(): StateFlow<List<FAMessageObject>> = _messages

        override fun canResetContext(): Boolean {
                // True only when the pilot flag is on, no response or context reset is pending,
                // and the last message is neither a welcome nor a note that the user left live
                // chat. For example, [Welcome] gives false, while [Welcome, RR(u to r)] in the
                // EMPTY state with the flag on gives true.
                val enabled = feature.pilotExperience.value
                val notWaiting = getChatState().value != ChatState.WAITING_RESPONSE &&
                        getChatState().value != ChatState.WAITING_FOR_CONTEXT_RESET
                val empty = _messages.value.isEmpty()
                val last = _messages.value.lastOrNull()
                val isWelcome = last is FAMessageObject.WelcomeMessage
                val userLeft = last is FAMessageObject.FANotes && last.noteType == NoteType.USER_LEFT_LIVE_CHAT
                return enabled && notWaiting && !empty && !isWelcome && !userLeft
        }

        override fun sendUserUtterance(
                userUtterance: String,
                jumpLinkId: String?,
                invocationPageDetails: InvocationPageDetails
        ) {
                _voiceText.value = null
                // While a response is pending the utterance is dropped, although voiceText has
                // already been cleared.
                if (getChatState().value != ChatState.WAITING_RESPONSE) {
                        sendMessage(userUtterance, jumpLinkId, invocationPageDetails)
                }
        }

        override fun setShow(showShow: Boolean) {
                _show.value = showShow
        }

        override fun getAssistantMessages(): StateFlow<List<VirtualAssistantMessage>> = _assistantMessages

        override fun setChatActive(isActive: Boolean) {
                (chatRepo as? LiveChatViewModel)?.setChatActive(isActive)
        }

        override fun resetContext() {
                // Checks the same condition the new-topic button uses, so a reset that the button
                // would not offer does nothing.
                if (!canResetContext()) {
                        return
                }
                viewModelScope.launch(ioDispatcher) {
                        // There is no queue type without a live chat event, QUEUE while the latest
                        // event is a queue position change, and LIVECHAT for any other event. The
                        // repository's suspend call then ends the conversation.
                        val queueType = when (getLiveChatEvent().value) {
                                null -> null
                                LiveChatEventType.QUEUE_POSITION_CHANGED -> ChatQueueType.QUEUE
                                else -> ChatQueueType.LIVECHAT
                        }
                        chatRepo.endLiveChatSuspend(queueType)
                }
        }

        override fun setLiveChatState(liveChatState: LiveChatEventType?) {
                // Only these four events set typing to true; any other event, or null, sets it to
                // false.
                _typing.value =
                        liveChatState == LiveChatEventType.PARTICIPANT_JOINED ||
                                liveChatState == LiveChatEventType.PARTICIPANT_LEFT ||
                                liveChatState == LiveChatEventType.TYPING_STARTED ||
                                liveChatState == LiveChatEventType.TYPING_STOPPED
        }

        override fun getQueuePosition(): StateFlow<Int?> = _queuePosition

        override fun startVoice() {
                // With the limit enabled, charLimit caps voice input; during a live chat null is
                // passed instead.
                voiceFeature.startListening(if (getCharLimitEnabled().value) getCharLimit() else null)
        }

        override fun closeAssistant(faStartActivity: FAStartActivity) {
                // Finishes the activity first and then runs the host's optional extra back action.
                faStartActivity.finish()
                getConfig().additionalBackAction?.invoke()
        }

        override fun getDeepLink(): StateFlow<String?> = _deepLink

        override fun onLinkClicked(url: String, context: Context, eventInvocation: String?) {
                // The host placeholder is resolved against hostBaseUrl, and every later branch
                // tracks and opens the resolved url.
                val resolvedUrl = url.resolveHostPlaceholder(getConfig().hostBaseUrl)
                val eventData = if (eventInvocation != null) {
                        mapOf(
                                "eventInvocation" to eventInvocation,
                                "eventLocation" to "Virtual Assistant Container"
                        )
                } else {
                        null
                }
                // Every click is reported to the repository first. Event data is attached only
                // when an invocation name is given.
                chatRepo.openLink(resolvedUrl, eventData)
                // Phone-like links never reach the deep link or web view paths, and on a device
                // without phone service the click does nothing more.
                if (isPhoneNumber(resolvedUrl)) {
                        val dialer = PhoneDialer
                        if (dialer.hasPhoneService(context)) {
                                dialer.dial(context, resolvedUrl)
                        }
                        return
                }
                val deeplinkProtocolList = getConfig().faConfiguration.value.hostDeepLinks.deeplinkProtocolList
                // A "*" entry in the protocol list makes every non-phone link a deep link that is
                // handed to the host.
                if (deeplinkProtocolList?.contains("*") == true) {
                        trackAction(UserAction.DEEPLINK_CLICKED.userAction, mapOf("deeplink" to resolvedUrl))
                        getConfig().handleDeeplink.invoke(resolvedUrl, context)
                        return
                }
                val protocolList = getConfig().faConfiguration.value.hostDeepLinks.deeplinkProtocolList
                var protocol = "assistantapp://"
                if (protocolList != null) {
                        for (candidate in protocolList) {
                                if (url.startsWith(candidate)) {
                                        protocol = candidate
                                }
                        }
                }
                val pattern = "^{replaceHere}+.*".replace("{replaceHere}", protocol)
                if (Regex(pattern).containsMatchIn(url)) {
                        trackAction(UserAction.DEEPLINK_CLICKED.userAction, mapOf("deeplink" to resolvedUrl))
                        getConfig().handleDeeplink.invoke(resolvedUrl, context)
                        return
                }
                // Any other link is tracked as a web link and opened in the in-app web view.
                trackAction(UserAction.WEBLINK_CLICKED.userAction, mapOf("web url" to resolvedUrl))
                openWebView(resolvedUrl, context)
        }

        override fun trackAction(action: String?, additionalContextData: Map<String, String>) {
                // Reported under the "Virtual Assistant" section with this screen's page context,
                // and only if the host supplies a measurement callback.
                getConfig().measurementData?.invoke(
                        listOf("Virtual Assistant", getCurrentPageContext()),
                        "Conversational Page",
                        action,
                        additionalContextData
                )
        }

        override fun sendMessage(
                userUtterance: String,
                jumpLinkId: String?,
                invocationPageDetails: InvocationPageDetails
        ) {
                // The outgoing page details get their pageName from the title map, keyed by this
                // screen's page context. This replaces whatever the caller set, possibly with
                // null. The analytics flag is read at each send.
                chatRepo.sendUtterance(
                        userUtterance = userUtterance,
                        jumpLinkId = jumpLinkId,
                        invocationPageDetails = invocationPageDetails.copy(
                                pageName = pageTitle(
                                        currentPageContext,
                                        getConfig().faConfiguration.value.faTitles.mapOfPageNameToValue
                                )
                        ),
                        isAnalyticsEnabled = getConfig().isFeatureEnabledInLaunchDarkly
                                .invoke("Android-FidelityAssistantConversationServiceAnalytics"),
                )
                // Outside a live chat the state waits for the assistant's reply, which
                // observeIncomingMessages later resets to EMPTY. During a live chat the state is
                // set to EMPTY at once.
                if (getLiveChatEvent().value == null) {
                        setChatState(ChatState.WAITING_RESPONSE)
                        return
                }
                setChatState(ChatState.EMPTY)
        }

        override fun isAutoSuggestEnabled(): Boolean = autoSuggestEnabled

        override fun getTransferQueueType(): StateFlow<TransferQueueType?> = chatRepo.chatEndEvents

        override fun onQueryChanged(value: String) {
                // Searches only when auto-suggest was enabled at construction, no live chat event
                // is set and suggestions are currently allowed.
                if (isAutoSuggestEnabled() && getLiveChatEvent().value == null && autoSuggestAllowedFlow.value) {
                        search(value, viewModelScope)
                }
        }

        override fun setVoiceText(voiceString: String?) {
                _voiceText.value = voiceString
        }

        override fun attach(viewModelScope: CoroutineScope) {
                // The parameter shadows the ViewModel's viewModelScope property, so the delegate
                // receives whatever scope the caller passes in; the init block passes the property
                // itself.
                autoSuggestionDelegate.attach(viewModelScope)
        }

        override fun getFeatureEnabled(): StateFlow<Boolean> = _featureEnabled

        override fun getLiveChatEvent(): StateFlow<LiveChatEventType?> = _liveChatState

        override fun getState(): StateFlow<SuggestionState> = suggestionState

        override fun endLiveChat(liveChatEnd: ChatQueueType) {
                // The local live chat event is cleared before the repository is asked to end the
                // chat. When a transfer queue is active, LIVECHAT is used regardless of the
                // requested type.
                setChatState(ChatState.WAITING_RESPONSE)
                _liveChatState.value = null
                val queueType = if (getTransferQueueType().value == TransferQueueType.TRANSFER_QUEUE) {
                        ChatQueueType.LIVECHAT
                } else {
                        liveChatEnd
                }
                chatRepo.endLiveChat(queueType)
        }

        override fun getChatState(): StateFlow<ChatState> = chatRepo.chatState

        override fun getConfig(): FAConfig {
                return feature.config
        }

        override fun getTitle(): String? = title

        override fun setChatState(state: ChatState) {
                // Chat state lives in the repository, so every setter and getter here goes through
                // chatRepo.
                chatRepo.setChatState(state)
        }

        override fun getShow(): StateFlow<Boolean> = _show

        override fun getTyping(): StateFlow<Boolean> = _typing

        override fun getVoiceText(): StateFlow<String?> = _voiceText

        override fun getCurrentPageContext(): String = currentPageContext

        override fun isFeatureEnabled(featureName: String): Boolean {
                return getConfig().isFeatureEnabledInLaunchDarkly.invoke(featureName)
        }

        public override fun onCleared() {
                // The live chat repository is marked inactive first, so it stops treating this
                // screen as active before the save starts.
                setChatActive(false)

                if (_messages.value.isNotEmpty()) {
                        // The save runs on the configuration's scope because viewModelScope is
                        // cancelled when the ViewModel is cleared, which lets the save finish
                        // afterwards. persistMessages still skips a buffer with only one message.
                        getConfig().scope.launch(ioDispatcher) {
                                persistMessages()
                        }
                }
                // The voice feature is released here, so this instance must not start voice input
                // again afterwards.
                voiceFeature.destroy()
                super.onCleared()
        }

        override fun search(query: String, viewModelScope: CoroutineScope) {
                autoSuggestionDelegate.search(query, viewModelScope)
        }

        override fun isVoiceEnabled(): Boolean {
                // With no live chat only the regular switch counts; during a live chat both the
                // regular and the live chat switch must be on.
                if (getLiveChatEvent().value == null) {
                        return getConfig().faConfiguration.value.voiceFeature.enabledRegular
                }
                return getConfig().faConfiguration.value.voiceFeature.enabledRegular &&
                        getConfig().faConfiguration.value.voiceFeature.enabledInLiveChat
        }

        override fun addUserMessage(userUtterance: String, trailingIconId: Int?) {
                // Appends a pending pair of the utterance with no response, which addMessage can
                // later complete. The append runs in a new coroutine, so it may land after this
                // call returns.
                val message = FAMessageObject.RequestResponse(UserMessage(userUtterance) to null)
                viewModelScope.launch {
                        addMessage(message)
                }
        }

        override fun clearChat() {
                // Clears both the displayed list and the save buffer, so cleared messages are not
                // written again in onCleared.
                _messages.value = ArrayList()
                bufferedMessage.clear()
                (chatRepo as? LiveChatViewModel)?.clearPendingAppChatActivityMessages()
        }

        override fun getCharLimitEnabled(): StateFlow<Boolean> = _charLimitEnabled

        override fun getShowNewSessionAlert(): StateFlow<Boolean> = _newSessionAlert

        override fun setDeepLink(deepLink: String?) {
                _deepLink.value = deepLink
        }

        override fun observeListeningState() {
                viewModelScope.launch(ioDispatcher) {
                        // LISTENING always sets the LISTENING state. NOT_LISTENING returns to
                        // EMPTY only when no response, context reset or voice mode idle state has
                        // to be kept, and any other listening state leaves the chat state as it
                        // is.
                        voiceFeature.listeningState().collect { state ->
                                if (state == ListeningState.LISTENING) {
                                        setChatState(ChatState.LISTENING)
                                } else if (state == ListeningState.NOT_LISTENING &&
                                        getChatState().value != ChatState.WAITING_RESPONSE &&
                                        getChatState().value != ChatState.WAITING_FOR_CONTEXT_RESET &&
                                        getChatState().value != ChatState.VOICE_MODE_NOT_LISTENING
                                ) {
                                        setChatState(ChatState.EMPTY)
                                }
                        }
                }
        }

        override fun getThumbsUpDownContent(): ThumpsUpDownContent? {
                // The feature's helpful options are returned only while this flag is on, and null
                // otherwise.
                if (getConfig().isFeatureEnabledInLaunchDarkly.invoke("Android-FidelityAssistant-ThumbsUpThumbsDown")) {
                        return feature.helpfulOptions
                }
                return null
        }

        override fun observeIncomingMessages() {
                viewModelScope.launch(ioDispatcher) {
                        // Each repository message first ends any waiting state. A request and
                        // response pair is then marked with isMessageFromHistory equal to the
                        // current pilot flag before addMessage merges or appends it.
                        chatRepo.messages.collect { message ->
                                setChatState(ChatState.EMPTY)
                                var msg = message
                                if (msg is FAMessageObject.RequestResponse) {
                                        msg = msg.copy(isMessageFromHistory = getFeatureEnabled().value)
                                }
                                addMessage(msg)
                        }
                }
        }

        override fun getCharLimit(): Int = charLimit

        override fun observeSpeechResults() {
                viewModelScope.launch(ioDispatcher) {
                        voiceFeature.speechResults().collect { result ->
                                if (voiceFeature.listeningState().value != ListeningState.STOPPED) {
                                        when (result.speechRecognizingStateResult) {
                                                SpeechResultState.RECEIVED_PARTIAL_RESULT -> {
                                                        _voiceText.value = result.voiceData
                                                }
                                                SpeechResultState.RECEIVED_FULL_RESULT -> {
                                                        addUserMessage(result.voiceData)
                                                        trackAction(
                                                                UserAction.USER_INPUT_WITH_VOICE.userAction,
                                                                mapOf("utterance" to result.voiceData)
                                                        )
                                                        // Sends with an empty jump link id.
                                                        // sendUserUtterance clears voiceText and skips the
                                                        // send if a response is already pending.
                                                        sendUserUtterance(result.voiceData, "")
                                                }
                                                else -> {
                                                        voiceFeature.setListeningState(ListeningState.NOT_LISTENING)
                                                }
                                        }
                                } else if (getChatState().value == ChatState.VOICE_MODE_NOT_LISTENING) {
                                        setVoiceText(null)
                                } else {
                                        setVoiceText(result.voiceData)
                                }
                        }
                }
        }

        override fun getLoading(): StateFlow<Boolean> = _loading

        override fun getNewTopicVisible(): StateFlow<Boolean> = _newTopicVisible

        override fun openWebView(url: String, context: Context) {
                // The web view activity receives the url in the "linkUrl" extra and is started
                // from the caller's context.
                val intent = Intent(context, FAWebViewActivity::class.java)
                intent.putExtra("linkUrl", url)
                context.startActivity(intent)
        }
}
