/*
 * Sends chat utterances, link events, initialization, configuration and personalization requests
 * to remote endpoints through RemoteApiClient, and republishes the results on shared flows and
 * in-memory caches. An utterance passes through conversationCache.prepareRequest, the remote call
 * and conversationCache.handleResponse, where an escalated dialog updates the escalation state;
 * submitUtterance then emits the outcome on conversationResponses. The fetch methods read
 * ResponseCaches first and call the network only when forced or when the cache is empty, with one
 * mutex ordering concurrent refreshes. Each session emission flushes those caches, and each
 * initializer emission clears the stored configuration held by ConfigSyncManager.
 */
package livechat

import config.endpoints.CcpUrlProvider
import app.remote.RemoteApiClient
import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestMetadata
import com.solberia.cognitive.sdk.core.models.config.CogChannel
import com.solberia.cognitive.sdk.core.models.config.CogClientConfig
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataCapability
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataResponse
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponseData
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponseTypes
import com.solberia.cognitive.sdk.core.models.conversation.CogMessageInfo
import com.solberia.cognitive.sdk.core.models.conversation.ConversationMetaData
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.conversation.DialogState
import com.solberia.cognitive.sdk.core.models.conversation.EscalationState
import com.solberia.cognitive.sdk.core.models.init.CogInitStatus
import com.solberia.cognitive.sdk.core.models.session.CogSessionState
import com.solberia.cognitive.sdk.core.models.toggles.CogToggle
import com.solberia.cognitive.sdk.models.extensions.toCogClientConfig
import com.solberia.cognitive.sdk.models.extensions.toConfigurationRequest
import com.solberia.cognitive.sdk.models.extensions.toConfigurationResponse
import com.solberia.cognitive.sdk.models.extensions.toInitializationDataRequest
import com.solberia.cognitive.sdk.models.extensions.toPersonalizedResponseData
import com.solberia.cognitive.sdk.models.internal.log.Log
import com.solberia.cognitive.sdk.models.internal.personalization.PersonalizationRequest
import com.solberia.cognitive.sdk.modules.cache.ConversationCache
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import result.Failure
import result.Outcome
import result.Success
import cognitive.config.ConfigSyncManager
import app.storage2.StorageProvider

/**
 * Implements CogApi and observes the process lifecycle; its collectors are launched in the
 * supplied scope, so they run for as long as that scope is active.
 */
internal class ConversationRepository(
    private val scope: CoroutineScope,
    private val state: CogState,
    private val cogConfig: CognitiveClient,
    private val conversationCache: ConversationCache,
    private val environmentModule: CcpUrlProvider,
    databaseSupplier: StorageProvider,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CogApi, DefaultLifecycleObserver {

    // In-memory response caches guarded by a single mutex; the client config and
    // personalization entries are kept current by collecting the repository's flows.
    internal inner class ResponseCaches {

        /**
         * One lock covers all three caches and is held across a network refresh, so a caller that
         * misses the unlocked fast path waits for a running refresh to finish.
         */
        val mutex: Mutex = Mutex()

        /**
         * Volatile so the unlocked fast-path reads in the fetch methods see the latest value
         * written under the mutex; null means nothing is cached.
         */
        @Volatile
        var initializationDataCache: Outcome<InitializationDataResponse>? = null

        @Volatile
        var personalizationDataCache: Outcome<PersonalizedResponseData>? = null

        @Volatile
        var clientConfigCache: CogClientConfig? = null

        /**
         * Chosen once, when the caches are built, from the toggle value read at that moment; a
         * later change to the toggle does not switch them.
         */
        val configFetcher: suspend () -> CogClientConfig?
        val personalizationFetcher: suspend (
            mappingBot: String?,
            responseTypes: List<PersonalizedResponseTypes>,
        ) -> Outcome<PersonalizedResponseData>

        init {
            // A missing toggle entry counts as disabled, since only an explicit true matches the
            // comparison.
            val initAggregatorEnabled =
                cogConfig.getCogToggles()[CogToggle.INITIALIZATION_DATA_AGGREGATOR_ENABLED] == true

            // With the aggregator enabled, both values are derived from one initialization call.
            if (initAggregatorEnabled) {
                // Each call runs a full initialization request with no capabilities and maps its
                // outcome to a client config, so the init status and personalization flows are
                // also updated as side effects of initializeSession.
                configFetcher = {
                    initializeSession(null)
                    .toCogClientConfig()
                }
                // The mapping bot and response types are ignored on this path; the personalization
                // data comes from the same initialization response.
                personalizationFetcher = { _, _ ->
                    initializeSession(null)
                    .toPersonalizedResponseData()
                }
            } else {
                // Without the aggregator, config comes from the configuration endpoint and
                // personalization from its own endpoint, using the caller's arguments.
                configFetcher = ::makePreInitializationRequestAndGetConfig
                personalizationFetcher = ::fetchPersonalizationImpl
            }

            // Apart from flush, this collector is the only writer of clientConfigCache;
            // fetchClientConfig returns the fetched value but does not store it, so the cache
            // fills only when clientConfigFlow emits.
            scope.launch(dispatcher) {
                clientConfigFlow.collect { config ->
                    mutex.withLock {
                        clientConfigCache = config
                    }
                }
            }

            scope.launch(dispatcher) {
                // personalizedFlow receives emits made while a fetch holds the mutex; the
                // unlimited buffer lets such an emit complete at once instead of waiting for this
                // collector, which itself waits for that same mutex.
                personalizedFlow.buffer(Channel.UNLIMITED).collect { response ->
                    mutex.withLock {
                        personalizationDataCache = response
                    }
                }
            }
        }

        /**
         * Clears all three caches under the lock, so a refresh already holding the mutex finishes
         * first; until the collectors store new values, the next fetch of each value goes to the
         * network.
         */
        suspend fun flush() {
            mutex.withLock {
                cogConfig.getLogger().info(Log("CONVERSATION", "ResponseDataCaches", "Flushing"))
                initializationDataCache = null
                personalizationDataCache = null
                clientConfigCache = null
            }
        }
    }

    /**
     * Has no replay and no buffer, so an emit suspends until current collectors take the value and
     * is dropped when there are none.
     */
    private val personalizedResponses: MutableSharedFlow<Outcome<PersonalizedResponseData>> =
        MutableSharedFlow()
    /**
     * Outcomes emitted by submitUtterance while nothing collects conversationResponses are lost.
     */
    private val responseFlow: MutableSharedFlow<Outcome<ConversationResponse>> =
        MutableSharedFlow()

    private val initializationRepository = ConfigSyncManager(
        databaseSupplier.getDiskDB(),
        scope,
        cogConfig.getConfigFlows(),
        dispatcher
    )
    private val remoteService = RemoteApiClient(cogConfig.getHostApi())
    /**
     * Must stay after personalizedResponses and initializationRepository: the ResponseCaches init
     * subscribes to flows backed by both, and property initializers run in declaration order.
     */
    private val responseCaches = ResponseCaches()

    init {
        scope.launch(dispatcher) {
            // Every session change, including one to a logged-in state, drops the response caches;
            // the conversation cache is cleared only on logout.
            cogConfig.getStateHolder().getSessionFlow().collect { session ->
                responseCaches.flush()
                if (session.cogSessionState == CogSessionState.LOGGED_OUT) {
                    conversationCache.clearCache()
                }
            }
        }

        // Each initializer emission clears the stored configuration through invalidate; the
        // in-memory caches are not flushed here.
        scope.launch(dispatcher) {
            cogConfig.getStateHolder().getInitializerFlow().collect { init ->
                init.defaultBotConfigInit
                invalidate()
            }
        }

        // The observer is registered on the main thread, which the androidx lifecycle registry
        // requires for addObserver.
        scope.launch {
            withContext(Dispatchers.Main) {
                ProcessLifecycleOwner.get()
                    .lifecycle
                    .addObserver(this@ConversationRepository)
            }
        }
    }

    val personalizedFlow: SharedFlow<Outcome<PersonalizedResponseData>>
        get() = personalizedResponses

    override val escalationState: StateFlow<EscalationState>
        get() = conversationCache.escalationStates

    override val conversationResponses: SharedFlow<Outcome<ConversationResponse>>
        get() = responseFlow
    /**
     * Backed by the stored configuration, so it reflects the updateConfig and clearConfig calls
     * made by the initialization and configuration requests.
     */
    override val clientConfigFlow: SharedFlow<CogClientConfig?>
        get() = initializationRepository.getConfigFlow()

    private suspend fun sendConversation(
        utterance: String,
        voiceUtterance: Boolean = false,
        jumpLink: String? = null,
        newConversation: Boolean,
        autoSuggestMetadata: AutoSuggestMetadata? = null,
        requestExperiences: Boolean,
        conversationMetaData: ConversationMetaData?,
    ): Outcome<ConversationResponse> {
        // Builds the request from the conversation cache's current state, then sets the voice flag
        // on a copy, leaving the rest of the prepared request unchanged.
        conversationCache.prepareRequest(
            utterance,
            jumpLink,
            autoSuggestMetadata,
            requestExperiences,
            conversationMetaData,
            newConversation
        ).copy(voiceUtterance = voiceUtterance).run {
            // Posts to the login URL together with any additional payloads held by the state
            // holder.
            val responseOutcome: Outcome<ConversationResponse> = remoteService.fetchConversation(
                environmentModule.getLoginUrl(),
                this,
                cogConfig.getStateHolder().getAdditionalPayloads()
            )
            if (responseOutcome is Success) {
                // handleResponse gives back a dialog state or null; only ESCALATED changes
                // escalationState, and nothing is done for a Failure.
                conversationCache.handleResponse(responseOutcome.value)?.run {
                    if (this == DialogState.ESCALATED) {
                        conversationCache.updateEscalationState(EscalationState.ESCALATED)
                    }
                }
            }
            return responseOutcome
        }
    }

    /**
     * Always starts a new conversation without experiences; unlike submitUtterance it neither
     * clears the conversation cache first nor emits on conversationResponses, returning the
     * outcome to the caller instead.
     */
    override suspend fun sendUtterance(
        utterance: String,
        conversationMetaData: ConversationMetaData?,
    ): Outcome<ConversationResponse> {
        return sendConversation(
            utterance = utterance,
            newConversation = true,
            requestExperiences = false,
            conversationMetaData = conversationMetaData
        )
    }

    /**
     * Builds the request from the initializer and the current session state, then reports status
     * in order: INITIALIZING before the call, then NOT_INITIALIZED on Failure or INITIALIZED on
     * Success. Every outcome, failed or not, is also mapped onto personalizedResponses and into
     * the stored configuration.
     */
    private suspend fun initializeSession(
        capabilities: List<InitializationDataCapability>?
    ): Outcome<InitializationDataResponse> =
        cogConfig.getStateHolder().initializer().toInitializationDataRequest(
            cogConfig.getStateHolder().session().cogSessionState,
            capabilities
        ).run {
            state.initStatusFlow.emit(CogInitStatus.INITIALIZING)
            remoteService.fetchInitializationData(environmentModule.getInitializationDataUrl(), this).also { result ->
                personalizedResponses.emit(result.toPersonalizedResponseData())
                initializationRepository.updateConfig(result.toConfigurationResponse())
                when (result) {
                    is Failure -> state.initStatusFlow.emit(CogInitStatus.NOT_INITIALIZED)
                    is Success -> state.initStatusFlow.emit(CogInitStatus.INITIALIZED)
                }

            }
        }

    /**
     * Requests personalization for the default bot from the initializer; mappingBot and
     * responseTypes are passed through unchanged, and the raw outcome is emitted on
     * personalizedResponses before being returned.
     */
    private suspend fun fetchPersonalizationImpl(
        mappingBot: String?,
        responseTypes: List<PersonalizedResponseTypes>,
    ): Outcome<PersonalizedResponseData> {
        // The default bot's name and client id identify the request.
        val defaultBotConfigInit = cogConfig.getStateHolder().initializer().defaultBotConfigInit
        val botName = defaultBotConfigInit.botName
        return PersonalizationRequest(
            botName = botName,
            clientId = defaultBotConfigInit.clientId,
            channel = CogChannel(
                defaultBotConfigInit.channelName,
                defaultBotConfigInit.channelOrigin
            ),
            mappingBot = mappingBot,
            responseTypes = responseTypes
        ).run {
            remoteService.fetchPersonalization(environmentModule.getPersonalizationUrl(), this).also { result ->
                personalizedResponses.emit(result)
            }
        }
    }

    /**
     * A Failure yields null with NOT_INITIALIZED; a Success stores the whole response before
     * returning its client config, so a success with no data returns null while the status still
     * becomes INITIALIZED.
     */
    private suspend fun makePreInitializationRequestAndGetConfig(): CogClientConfig? =
        cogConfig.getStateHolder().initializer().toConfigurationRequest().run {
            state.initStatusFlow.emit(CogInitStatus.INITIALIZING)
            remoteService.fetchConfiguration(
                environmentModule.getInitializeServiceUrl(),
                this
            ).run {
                when(this) {
                    is Failure -> {
                        state.initStatusFlow.emit(CogInitStatus.NOT_INITIALIZED)
                        return null
                    }

                    is Success -> {
                        initializationRepository.updateConfig(this.value)
                        val clientConfig = this.value.data?.clientConfig
                        state.initStatusFlow.emit(CogInitStatus.INITIALIZED)
                        return clientConfig
                    }
                }
            }
        }

    /**
     * Clears only the stored configuration, not the in-memory ResponseCaches.
     */
    suspend fun invalidate() {
        cogConfig.getLogger().info(Log("CONVERSATION", "ConfigPersistentStorage", "Invalidating"))
        initializationRepository.clearConfig()
    }

    /**
     * With forceRefresh false and a cached config, returns without taking the lock; otherwise it
     * waits for the mutex and calls configFetcher while holding it. For example, two callers with
     * an empty cache: the first fetches, and the second reuses that result only if the collector
     * has stored it by then, otherwise it fetches again.
     */
    override suspend fun fetchClientConfig(forceRefresh: Boolean): CogClientConfig? =
        withContext(dispatcher) {
            with(responseCaches) {
                val cached = clientConfigCache
                if (!forceRefresh && cached != null) {
                    return@withContext cached
                }
                // Re-check under the lock: another caller may have refreshed meanwhile.
                mutex.withLock {
                    val lockedCached = clientConfigCache
                    if (!forceRefresh && lockedCached != null) {
                        lockedCached
                    } else {
                        cogConfig.getLogger().info(Log("CONVERSATION", "ConfigResponseCache", "Refreshing"))
                        configFetcher()
                    }
                }
            }
        }

    /**
     * Uses the same double-checked read as fetchClientConfig, but here the outcome, a Failure
     * included, is written to initializationDataCache directly, so a stored Failure is returned
     * until forceRefresh is true or a flush runs.
     */
    override suspend fun fetchInitializationData(
        capabilities: List<InitializationDataCapability>?,
        forceRefresh: Boolean
    ): Outcome<InitializationDataResponse> =
        withContext(dispatcher) {
            with(responseCaches) {
                val cached = initializationDataCache
                if (!forceRefresh && cached != null) {
                    return@withContext cached
                }
                mutex.withLock {
                    val lockedCached = initializationDataCache
                    if (!forceRefresh && lockedCached != null) {
                        lockedCached
                    } else {
                        cogConfig.getLogger().info(
                            Log("CONVERSATION", "InitDataResponseCache", "Refreshing")
                        )
                        initializeSession(capabilities).also {
                            initializationDataCache = it
                        }
                    }
                }
            }
        }

    /**
     * Stored by the personalizedFlow collector rather than here, and the cache does not record
     * mappingBot or responseTypes, so a value cached for one set of arguments is returned for
     * another unless forceRefresh is true.
     */
    override suspend fun  fetchPersonalizedResponse(
        mappingBot: String?,
        responseTypes: List<PersonalizedResponseTypes>,
        forceRefresh: Boolean
    ): Outcome<PersonalizedResponseData> =
        withContext(dispatcher) {
            with(responseCaches) {
                val cached = personalizationDataCache
                if (!forceRefresh && cached != null) {
                    return@withContext cached
                }
                mutex.withLock {
                    val lockedCached = personalizationDataCache
                    if (!forceRefresh && lockedCached != null) {
                        lockedCached
                    } else {
                        cogConfig.getLogger().info(
                            Log("CONVERSATION", "PersonalizationResponseCache", "Refreshing")
                        )
                        personalizationFetcher(mappingBot, responseTypes)
                    }
                }
            }
        }

    /**
     * Sends a link event as a conversation request with a fixed utterance; eventInvocation and
     * eventLocation are null when the map or the key is absent. The response is neither handled by
     * the conversation cache nor emitted.
     */
    override suspend fun openLink(
        linkUrl: String,
        suggestedValue: Map<String, String>?,
    ) {
        val eventInvocation = suggestedValue?.get("eventInvocation")
        val eventLocation = suggestedValue?.get("eventLocation")

        conversationCache.prepareRequest(
            "##Url#"
        ).copy(
            messageInfo = CogMessageInfo(
                "",
                emptyList(),
                linkUrl,
                eventInvocation = eventInvocation,
                eventLocation = eventLocation
            )
        ).run {
            remoteService.fetchConversation(
                environmentModule.getLoginUrl(),
                this,
                cogConfig.getStateHolder().getAdditionalPayloads()
            )
        }
    }

    /**
     * When newConversation is true, the conversation cache is cleared before the request is
     * prepared, so prepareRequest starts from an empty state; the outcome, success or failure, is
     * then emitted on conversationResponses.
     */
    override suspend fun submitUtterance(
        utterance: String,
        voiceUtterance: Boolean,
        jumpLink: String?,
        newConversation: Boolean,
        autoSuggestMetadata: AutoSuggestMetadata?,
        requestExperiences: Boolean,
        conversationMetaData: ConversationMetaData?,
    ) {
        if (newConversation) {
            conversationCache.clearCache()
        }
        responseFlow.emit(
            sendConversation(
                utterance,
                voiceUtterance,
                jumpLink,
                newConversation,
                autoSuggestMetadata,
                requestExperiences,
                conversationMetaData
            )
        )
    }
}
