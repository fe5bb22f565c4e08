/*
 * Holds the latest conversation request and response and builds the next outgoing
 * ConversationRequest from a user utterance. prepareRequest is the entry point: it builds an
 * optional AutoSuggest model, then uses buildDefaultRequest on the first turn or buildUserRequest
 * once a response is cached, which matches the utterance against the last response's options and
 * fills in jump links, attributes and event info; configureLiveChatRequest then adds live-chat,
 * reset and response-type settings. handleResponse must store each reply so the next
 * prepareRequest can chain from it. Escalation changes are published on a replayed SharedFlow and
 * a StateFlow, and host payloads from the state holder's flow are cached.
 */
package com.solberia.cognitive.sdk.modules.cache

import payload.validatePayloads
import cognitive.session.CognitiveStateHolder
import cognitive.state.CognitiveConfigFlows
import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestMetadata
import com.solberia.cognitive.sdk.core.models.config.CogContentType
import com.solberia.cognitive.sdk.core.models.config.ResponseTypes
import com.solberia.cognitive.sdk.core.models.config.environment.LiveChatState
import com.solberia.cognitive.sdk.core.models.conversation.CogContent
import com.solberia.cognitive.sdk.core.models.conversation.CogId
import com.solberia.cognitive.sdk.core.models.conversation.CogLinguisticModel
import com.solberia.cognitive.sdk.core.models.conversation.CogLocation
import com.solberia.cognitive.sdk.core.models.conversation.CogMessageInfo
import com.solberia.cognitive.sdk.core.models.conversation.CogVendor
import com.solberia.cognitive.sdk.core.models.conversation.ConversationMetaData
import com.solberia.cognitive.sdk.core.models.conversation.ConversationRequest
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.conversation.DialogState
import com.solberia.cognitive.sdk.core.models.conversation.EscalationState
import com.solberia.cognitive.sdk.models.internal.autosuggest.AutoSuggestResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Receives the state holder, the config flows used to push extra payloads, and the scope that runs
 * the payload collector and escalation emissions; the AutoSuggest holder is optional, and without
 * it no AutoSuggest model is ever built.
 */
internal class ConversationCache(
    private val cogStateCache: CognitiveStateHolder,
    private val cogStateUpdater: CognitiveConfigFlows,
    private val scope: CoroutineScope,
    private val autoSuggestRepoHolder: AutoSuggestRepoHolder? = null,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {

    /**
     * Last request built by prepareRequest; buildUserRequest reuses it as the template for the
     * next turn and takes its sender as the new recipient.
     */
    var request: ConversationRequest? = null
    /**
     * Last server reply; while it is null, prepareRequest builds a default first-turn request
     * instead of a follow-up.
     */
    var response: ConversationResponse? = null

    /**
     * Read by prepareRequest to decide enableLiveChat; it is assigned only in reloadState, not by
     * updateEscalationState.
     */
    var escalationState: EscalationState = EscalationState.NOT_ESCALATED

    var liveChatState: LiveChatState = LiveChatState.DISABLED
        set(newState) {
            field = newState
        }

    /**
     * Replay of 1 means a collector that subscribes late still receives the most recent escalation
     * state.
     */
    private val _escalationEvents = MutableSharedFlow<EscalationState>(1)
    val escalationEvents: SharedFlow<EscalationState> = _escalationEvents

    /**
     * Starts from escalationState's initial NOT_ESCALATED value, so collectors always see a
     * current value even before any emission.
     */
    private val escalationStateFlow = MutableStateFlow(escalationState)
    internal val escalationStates: StateFlow<EscalationState> =
        escalationStateFlow

    // ISO-8601 UTC timestamp formatter with milliseconds
    private val dateFormat by lazy {
        // The pattern writes a literal Z, so the zone must be fixed to GMT for the text to be true
        // UTC; Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }
    }

    /**
     * Returns the first item of the last response whose value equals the utterance exactly and
     * whose type is an option, RelatedContent or AdditionalQuestion, with its index; with no match
     * it returns null and -1, e.g. content [text "Hi", option "Yes"] and utterance "Yes" gives
     * (option, 1).
     */
    private fun findOptionContent(
        lastResponseContent: List<CogContent>,
        utterance: String
    ): Pair<CogContent?, Int> {
        lastResponseContent.forEachIndexed { index, content ->
            if (content.value == utterance && (content.isOfType(CogContentType.OPTION) || content.type == "RelatedContent" || content.type == "AdditionalQuestion")) {
                return Pair(content, index)
            }
        }
        return Pair(null, -1)
    }

    private fun currentTimestamp(): String = dateFormat.format(Date())

    // --- Private Helper Functions ---
    private fun buildMessageInfo(
        jumpLink: String?,
        previousMessageInfo: CogMessageInfo?,
        requestToUpdate: ConversationRequest
    ): CogMessageInfo? {


        // With jumpLink "x" the previous info is copied with messageJump "x", but if there is no
        // previous info the result is null even though a jump was given.
        return when {
            // A jump link was given: carry it on the previous message info
            jumpLink != null -> {
                previousMessageInfo?.copy(messageJump = jumpLink)
            }

            // No previous message info, return null
            previousMessageInfo == null -> null

            // No jump link: keep the requested jump only if it is one of the offered option links
            else -> {
                // Example: previous links ["a","b"] and a cached jump "b" keeps "b"; a cached jump
                // "c", or links being null, gives ""; a null cached jump with links present also
                // ends as "".
                val jumpToSelect =
                    requestToUpdate.run { messageInfo?.messageJump }
                val jumpLinkMatchesAnyItem = previousMessageInfo.optionMessageLinks?.let {
                    jumpToSelect == null || jumpToSelect in it
                } ?: false
                val jumpLinkToUse = if (jumpLinkMatchesAnyItem) jumpToSelect else ""
                previousMessageInfo.copy(messageJump = jumpLinkToUse ?: "")
            }
        }
    }

    /**
     * Decides whether event info should be treated as an option selection: any IntentLookup type
     * counts, RelatedContent or AdditionalQuestion count only when suggested attributes exist, and
     * otherwise the matched option must carry non-empty metadata; a null optionType falls through
     * to the metadata check.
     */
    private fun hasOptionAttributes(
        optionType: String?,
        attributes: List<Map<String, Any?>>?,
        exact: CogContent?
    ) =
        when {
            optionType.equals("IntentLookup", ignoreCase = true) -> true
            (optionType.equals("RelatedContent", ignoreCase = true) ||
                    optionType.equals("AdditionalQuestion", ignoreCase = true)) &&
                    !attributes.isNullOrEmpty() -> true

            else -> !exact?.properties?.metaData.isNullOrEmpty()
        }

    /**
     * Restores request, response and extra payloads from the single-slot maps; the escalation
     * flags are recomputed and emitted in a launched coroutine, so they may update after this
     * function returns.
     */
    private fun reloadState() {

        response = responses[RESPONSE_LABEL]
        scope.launch {
            escalationState = if (response?.nlp?.dialogState == DialogState.ESCALATED) {
                EscalationState.ESCALATED
            } else {
                EscalationState.NOT_ESCALATED
            }
            _escalationEvents.emit(escalationState)
            escalationStateFlow.emit(escalationState)
        }

        request = requests[REQUEST_LABEL]
        // Pushes an empty list when no payload is stored, so the config flows never keep payloads
        // from before the reload.
        cogStateUpdater.setExtraPayloads(payloads[PAYLOAD_LABEL] ?: emptyList())
    }

    /**
     * A non-null AutoSuggest model replaces the existing one; a null model keeps whatever model
     * the message info had, and null message info stays null.
     */
    private fun applyAutoSuggestModel(
        messageInfo: CogMessageInfo?,
        autoSuggestModel: CogLinguisticModel?
    ): CogMessageInfo? {
        var model = messageInfo?.model
        model = autoSuggestModel ?: model
        return messageInfo?.copy(model = model)
    }

    /**
     * Builds a follow-up turn: the cached request is the template, the previous response supplies
     * message info and options, and the result is stamped with the current time and page location.
     */
    private fun buildUserRequest(
        utterance: String,
        jumpLink: String?,
        autoSuggestModel: CogLinguisticModel?,
        conversationMetaData: ConversationMetaData?
    ): ConversationRequest {
        // Falls back to a fresh default request only when no request has been cached yet, even
        // though a response exists.
        val request = this.request ?: buildDefaultRequest(
            utterance,
            jumpLink,
            autoSuggestModel = autoSuggestModel,
            conversationMetaData = conversationMetaData
        )

        var content = CogContent(
            type = "text",
            value = utterance
        )

        val previousResponse = response
        val previousInfo = previousResponse?.messageInfo

        var messageInfo = buildMessageInfo(
            jumpLink = jumpLink,
            previousMessageInfo = previousInfo,
            requestToUpdate = request
        )
        messageInfo = applyAutoSuggestModel(messageInfo, autoSuggestModel)

        val availableContent = response?.content ?: emptyList()
        val (matchedContent, optionIndex) = findOptionContent(availableContent, utterance)

        // When the utterance is one of the offered options, that option's content is sent with
        // type forced to text, and the option's position is recorded as the model selection so the
        // tap can be traced; the selection overrides any AutoSuggest model applied above.
        if (matchedContent != null) {
            content = matchedContent.copy(type = CogContentType.TEXT.type)
            // Update model for linguistic tracking of interactive elements
            previousInfo?.model?.let { model ->
                val updatedModel = model.copy(selection = optionIndex)
                messageInfo = messageInfo?.copy(model = updatedModel)
            }
        }

        // Attribute and Event Info Resolution
        val optionType = content.properties?.optionType
        val suggested = attributesFromSuggestedValue(conversationMetaData)
        val includeEventInfo = hasOptionAttributes(
            optionType = optionType,
            attributes = suggested,
            exact = matchedContent
        )

        messageInfo = applyMessageInfo(
            isIntentLookUp = includeEventInfo,
            newMessageInfo = messageInfo,
            optionType = optionType,
            conversationMetaData = conversationMetaData,
            suggested,
        )

        content = applyAttributes(
            isIntentLookUp = includeEventInfo,
            content = content,
            attributes = suggested
        )

        // The recipient is the cached request's sender and the conversation id comes from the last
        // response, which is how consecutive turns stay in the same conversation.
        return request.copy(
            recipient = this.request?.sender,
            conversationId = response?.conversationId,
            content = listOf(content),
            webMeta = CogLocation(
                location = cogStateCache.cognitiveInitializer.metadataLocation,
                pageName = conversationMetaData?.pageName
            ),
            time = currentTimestamp(),
            messageInfo = messageInfo
        )
    }

    // Moves the option's metadata into the attributes and drops its properties
    private fun stripMetaData(content: CogContent): CogContent {
        return content.copy(properties = null, attributes = content.properties?.metaData)
    }

    /**
     * Parses the "suggestedMetadata" string as a JSON object into name/value pairs; a missing key,
     * a non-string value or malformed JSON yields null. Example: {"topic":"billing","n":3} gives
     * [{name=topic, value=billing}, {name=n, value=""}], since only string values are kept and
     * Gson reads 3 as a number.
     */
    private fun attributesFromSuggestedValue(conversationMetaData: ConversationMetaData?): List<Map<String, Any?>>? {
        val attributes =
            (conversationMetaData?.metaData?.get("suggestedMetadata")) as? String? ?: return null
        val metaDataType = object : TypeToken<Map<String, Any?>>() {}.type
        var map: Map<String, Any?>? = null
        try {
            map = gson.fromJson<Map<String, Any?>>(
                attributes,
                metaDataType
            )
        } catch (_: Exception) {
        }
        return map?.let {
            ArrayList<Map<String, Any?>>().apply {
                it.forEach { (key, value) ->
                    add(
                        if (value is String) mapOf("name" to key, "value" to value)
                        else mapOf("name" to key, "value" to "")
                    )
                }
            }
        }
    }

    /**
     * Builds the AutoSuggest tracking model from the cached predictions, then clears that cache,
     * so a second call without new predictions gets null subtype, position and options.
     */
    private fun buildAutoSuggestModel(
        utterance: String,
        autoSuggestMetadata: AutoSuggestMetadata?
    ): CogLinguisticModel? {
        autoSuggestMetadata ?: return null
        // Returns null when the selected index is missing or negative: null makes the let yield
        // null, and null != false is true; index 2 gives false != false, so building continues.
        if (autoSuggestMetadata.selectedAutoSuggestOptionIndex?.toInt()?.let { it < 0 } != false)
            return null
        val cachedData = autoSuggestRepoHolder?.autoSuggestRepoCache?.load() as AutoSuggestResponse?

        val position =
            cachedData?.predictions?.indexOfFirst { it.suggestion == utterance }
        val options =
            cachedData?.predictions?.filter { it.suggestion != null }
                ?.map { it.suggestion.toString() }
        val numDisplayOptions = autoSuggestMetadata.numAutoSuggestOptionsDisplayed ?: options?.size
        // Keeps only the first numDisplayOptions suggestions; if the count is absent it defaults
        // to the full list size.
        val displayedOptions = numDisplayOptions?.let { options?.subList(0, it) } ?: options
        autoSuggestRepoHolder?.autoSuggestRepoCache?.clear()

        return CogLinguisticModel(
            "AutoSuggest",
            cachedData?.subtype,
            position,
            displayedOptions
        )
    }

    /**
     * Suggested attributes win whenever present; otherwise an option selection has its metadata
     * moved into attributes via stripMetaData, and any other content is returned unchanged.
     */
    private fun applyAttributes(
        isIntentLookUp: Boolean,
        content: CogContent,
        attributes: List<Map<String, Any?>>?
    ): CogContent {
        if (!attributes.isNullOrEmpty()) {
            content.attributes = attributes
            return content.copy(attributes = attributes)
        }
        return if (isIntentLookUp) {
            stripMetaData(content)
        } else {
            content
        }
    }

    /**
     * Option selections and turns with suggested attributes get an option category and default
     * event names via updateEventInfo; all other turns just carry the metadata's event fields,
     * creating message info if there was none.
     */
    private fun applyMessageInfo(
        isIntentLookUp: Boolean,
        newMessageInfo: CogMessageInfo?,
        optionType: String?,
        conversationMetaData: ConversationMetaData?,
        attributes: List<Map<String, Any?>>?
    ): CogMessageInfo? =
        if (isIntentLookUp || !attributes.isNullOrEmpty()) {
            updateEventInfo(
                newMessageInfo = newMessageInfo,
                optionType = optionType,
                invocationEvent = conversationMetaData.getEventInvocation(),
                eventLocation = conversationMetaData.getEventLocation()
            )
        } else {
            newMessageInfo?.copy(
                eventInvocation = conversationMetaData.getEventInvocation(),
                eventLocation = conversationMetaData.getEventLocation()
            ) ?: CogMessageInfo(
                eventInvocation = conversationMetaData.getEventInvocation(),
                eventLocation = conversationMetaData.getEventLocation()
            )
        }

    private fun updateEventInfo(
        newMessageInfo: CogMessageInfo?,
        optionType: String?,
        invocationEvent: String?,
        eventLocation: String?
    ): CogMessageInfo? {
        // Null message info stays null here, so unlike the other branch no event fields are added
        // when there is nothing to copy.
        return newMessageInfo?.let {
            newMessageInfo.copy(
                optionCategory = if (optionType in autoSuggestTypes) "IntentLookup" else optionType,
                eventInvocation = invocationEvent ?: when {
                    optionType == "RelatedContent" -> "Assistant_RelatedContent"
                    optionType == "AdditionalQuestion" -> "Assistant_AdditionalQuestion"
                    else -> null
                },
                eventLocation = eventLocation
            )
        }
    }

    /**
     * Builds a first-turn request with empty sender, recipient and conversation id; channel, app
     * version and vendor come from the default bot config.
     */
    private fun buildDefaultRequest(
        utterance: String,
        jumpLink: String?,
        voiceUtterance: Boolean = false,
        autoSuggestModel: CogLinguisticModel? = null,
        conversationMetaData: ConversationMetaData? = null
    ): ConversationRequest {
        val initializer = cogStateCache.cognitiveInitializer.defaultBotConfigInit
        val content = CogContent("text", utterance, utterance)

        content.attributes = attributesFromSuggestedValue(conversationMetaData)
        return ConversationRequest(
            recipient = CogId(""),
            channel = initializer.channelName,

            appVersion = initializer.vaAppVersion,

            conversationId = "",
            content = listOf(content),

            sender = CogId(""),
            webMeta = CogLocation(
                location = cogStateCache.cognitiveInitializer.metadataLocation,
                pageName = conversationMetaData?.pageName
            ),
            time = currentTimestamp(),
            vendor = CogVendor(
                provider = initializer.vendorProvider,
            ),
            messageInfo = CogMessageInfo(
                optionMessageLinks = emptyList(),
                messageJump = jumpLink ?: "",
                model = autoSuggestModel,
                optionCategory = content.attributes?.run {
                    // The option category is set only when suggested attributes were parsed;
                    // otherwise it stays null.
                    if (content.properties?.optionType in autoSuggestTypes) "IntentLookup"
                    else content.properties?.optionType
                },
                eventInvocation = conversationMetaData.getEventInvocation(),
                eventLocation = conversationMetaData.getEventLocation()
            ),
            voiceUtterance = voiceUtterance
        )
    }

    /**
     * Both extension helpers read a string from the metadata map and return null for a null
     * receiver, a missing key or a non-string value.
     */
    private fun ConversationMetaData?.getEventInvocation(): String? =
        this?.metaData?.get("eventInvocation") as? String

    private fun ConversationMetaData?.getEventLocation(): String? =
        this?.metaData?.get("eventLocation") as? String

    /**
     * forceNewConversation is true or null, never false, so a normal turn leaves the field unset;
     * a reset replaces the content with one empty text item.
     */
    private fun configureLiveChatRequest(
        originalRequest: ConversationRequest,
        enableLiveChat: Boolean,
        resetConversation: Boolean,
        requestExperiences: Boolean
    ): ConversationRequest {

        val updatedRequest = originalRequest.copy(
            enableLiveChat = enableLiveChat,
            forceNewConversation = if (resetConversation) true else null,
            content = if (resetConversation) listOf(CogContent(CogContentType.TEXT.type,"")) else originalRequest.content
        )
        // Adds the allowed response types to the request's list, then EXPERIENCE when asked for.
        updatedRequest.responseTypes.addAll(cogStateCache.requestState.getAllowedResponseTypes())
        if (requestExperiences) {
            updatedRequest.responseTypes.add(ResponseTypes.EXPERIENCE)
        }

        return updatedRequest
    }

    /**
     * Updates the shared request state at once but emits to both flows in a separate coroutine, so
     * collectors may see the change after this returns.
     */
    suspend fun updateEscalationState(state: EscalationState) {
        cogStateCache.requestState.updateEscalationState(state)
        scope.launch {
            _escalationEvents.emit(state)
            escalationStateFlow.emit(state)
        }
    }

    /**
     * Each reply must pass through here for the next prepareRequest to build a follow-up; returns
     * null when the reply has no NLP section.
     */
    suspend fun handleResponse(latestConversationResponse: ConversationResponse): DialogState? {
        val response = latestConversationResponse
        this.response=response
        responses[RESPONSE_LABEL] = response
        return response.nlp?.dialogState
    }

    fun hasResponse(): Boolean = response!=null

    /**
     * Requests and responses are always cleared; stored payloads are cleared only when the state
     * holder currently reports payloads.
     */
    suspend fun clearCache() {
        response = null
        request = null
        (if (cogStateCache.payloads.isNotEmpty()) {
            requests.clear()
            responses.clear()
            payloads.clear()
        } else {
            requests.clear()
            responses.clear()
        })
    }

    /**
     * Prepares a request models. This one (when called) writes to the backing hashmap
     */
    suspend fun prepareRequest(
        utterance: String,
        jumpLink: String? = null,
        autoSuggestMetadata: AutoSuggestMetadata? = null,
        requestExperiences:Boolean=false,
        conversationMetaData: ConversationMetaData? = null,
        resetConversation: Boolean = false

    ): ConversationRequest = withContext(ioDispatcher) {
        // Live chat is requested when the conversation is escalated or live chat is ENABLED or
        // NO_UPDATE_ENABLED.
        val enableLiveChat = (escalationState == EscalationState.ESCALATED
                || liveChatState == LiveChatState.ENABLED
                || liveChatState == LiveChatState.NO_UPDATE_ENABLED)
        autoSuggestRepoHolder?.autoSuggestRepoCache?.load().toString()

         // Building the model also clears the AutoSuggest cache, so it runs once per request.
         val tempAutoSuggestModel = (buildAutoSuggestModel(utterance, autoSuggestMetadata))


        val conversationRequest = if (hasResponse()) {
            buildUserRequest(utterance, jumpLink,tempAutoSuggestModel,conversationMetaData)
        } else {
            buildDefaultRequest(utterance, jumpLink,false,tempAutoSuggestModel,conversationMetaData)
        }
        val updatedRequest = configureLiveChatRequest(conversationRequest,enableLiveChat
            ,resetConversation,requestExperiences)
        conversationRequest.responseTypes.toString()

        // The request saved is the one before configureLiveChatRequest, so the stored request does
        // not carry the live-chat, reset or content changes made by copy there; the configured
        // copy is what gets returned.
        saveRequest(conversationRequest)
        updatedRequest
    }

    /**
     * Each map holds at most one entry under its companion label, acting as a single slot that
     * reloadState reads back.
     */
    private val requests = mutableMapOf<String, ConversationRequest>()
    private val responses = mutableMapOf<String, ConversationResponse>()
    private val payloads = mutableMapOf<String, List<AdditionalHostConversationPayload>>()

    private val gson: Gson = Gson()

    private suspend fun saveRequest(request: ConversationRequest) = withContext(ioDispatcher) {
        this@ConversationCache.request= request
        requests[REQUEST_LABEL] = request
    }

    /**
     * The labels are the only keys used, which keeps each map to one entry.
     */
    companion object {
        private const val REQUEST_LABEL = "REQUEST"
        private const val RESPONSE_LABEL = "RESPONSE"
        private const val PAYLOAD_LABEL = "PAYLOAD"

    }
    /**
     * Runs after the maps and gson above are initialized, since Kotlin initializes properties and
     * init blocks in declaration order.
     */
    init {

        // Collects payload updates for the cache's lifetime, validating each list before storing a
        // copy under PAYLOAD_LABEL.
        scope.launch (ioDispatcher){
            cogStateCache.getPayloadFlow().collect { new ->
                validatePayloads(new)
                payloads[PAYLOAD_LABEL] = new.toList()
            }
        }
        // Emits the initial escalation state so the replayed flow has a value for early
        // subscribers.
        scope.launch (ioDispatcher) {
            _escalationEvents.emit(escalationState)
            escalationStateFlow.emit(escalationState)
        }
        // Blocks the constructing thread until reloadState finishes its synchronous part, so
        // request and response are set before the constructor returns.
        runBlocking(ioDispatcher) {
            reloadState()
        }
        // The config can only switch live chat on; when it is off, the state stays at its initial
        // DISABLED.
        liveChatState =
            if (cogStateCache.cognitiveInitializer.defaultBotConfigInit.enableLiveChat) LiveChatState.ENABLED else liveChatState

    }

}
