package app.assistant

import app.chat.ConversationRepoConfig
import app.chat.UtteranceSender
import app.welcome.InitServiceConfig
import cognitive.client.CognitiveSdkFacade
import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestResult
import com.solberia.cognitive.sdk.core.models.config.AutoSuggestConfig
import com.solberia.cognitive.sdk.core.models.config.CogClientConfig
import com.solberia.cognitive.sdk.core.models.config.VoiceResponseConfig
import com.solberia.cognitive.sdk.core.models.config.environment.CCPChannel
import com.solberia.cognitive.sdk.core.models.config.environment.CCPEnvironmentConfig
import com.solberia.cognitive.sdk.core.models.config.init.CognitiveInitializer
import com.solberia.cognitive.sdk.core.models.config.init.DefaultBotConfigInitializer
import com.solberia.cognitive.sdk.core.models.config.init.InitializationDataResponse
import com.solberia.cognitive.sdk.core.models.config.personalization.PersonalizedResponseData
import com.solberia.cognitive.sdk.core.models.log.LogLevel
import com.solberia.cognitive.sdk.core.models.session.CogSession
import com.solberia.cognitive.sdk.core.models.session.CogSessionState
import com.solberia.fidelityassistant.data.db.InMemoryDatabase
import com.solberia.fidelityassistant.presentation.model.StarterQuestionItem
import com.solberia.fidelityassistant.presentation.model.WelcomeIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import messaging.cache.VirtualAssistantMessageCache
import messaging.cache.VirtualAssistantMessageCacheImpl
import result.Failure
import result.Success

/**
 * Implements FASessionService by combining a message cache, a cognitive SDK facade and an
 * utterance sender, each defaulted from faConfig. The defaults are evaluated in parameter order,
 * so the default sender is built around whichever facade ended up in faCogFeature: the injected
 * faConfig.cogFeature or, when that is null, the result of faConfig.createSdkConfig(). The
 * sender's ConversationRepoConfig reads faConfiguration.value once, at construction, so later
 * configuration emissions do not reach it.
 */
class AssistantController(
    private val faConfig: FAConfig,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val faRepository: VirtualAssistantMessageCache =
        VirtualAssistantMessageCacheImpl(
            userSessionDao = InMemoryDatabase.getInstance(faConfig.application).userSessionDao(),
            userSessionState = faConfig.userSessionState,
        ),
    private val faCogFeature: CognitiveSdkFacade = faConfig.cogFeature ?: faConfig.createSdkConfig(),
    private val fAConversationRepository: UtteranceSender =
        UtteranceSender.create(
            ConversationRepoConfig(
                cogFeature = faCogFeature,
                scope = faConfig.scope,
                faConfiguration = faConfig.faConfiguration.value,
                application = faConfig.application,
                loadExperiences = faConfig.loadExperiences,
                userSessionState = faConfig.userSessionState,
                featureEnabledInLaunchDarkly = faConfig.featureEnabledInLaunchDarkly,
            )
        ),
) : FASessionService {
    /**
     * Client config from the last welcome load. It is written by loadWelcome, cleared by the
     * session observer and read by getChatConfig; null means nothing is loaded yet.
     */
    @Volatile
    private var config: CogClientConfig? = null

    /**
     * Written each time buildWelcomeIntent runs, even when no intent is returned, and cleared on
     * every session emission.
     */
    @Volatile
    private var starterQuestions: List<StarterQuestionItem>? = null

    // Whether the initialization data is loaded through the aggregator call.
    private val aggregatorEnabled: Boolean =
        faConfig.featureEnabledInLaunchDarkly("Android-FidelityAssistantAggregatorCall")

    // Serializes welcome loads so the check-load-set sequence on the shared `welcomeState`
    // cache cannot run concurrently.
    private val refreshMutex = Mutex()

    // Cached welcome state from the last load.
    private val welcomeState = MutableStateFlow<InitServiceConfig?>(null)

    // Header keys most recently set from the host's headers, kept so they can be
    // cleared again on logout.
    private var sentHeaderKeys: Set<String> = emptySet()

    /**
     * True only when the last successful aggregator init load flagged a pilot experience and the
     * pilot feature flag was on. It is forced to false on logout, is exposed through
     * getOnlineStatus, and also decides which starter questions are used and whether they are
     * shown.
     */
    private val pilotEnabledState = MutableStateFlow(false)

    /**
     * Each observer is launched on faConfig.scope, so construction returns at once and the
     * collectors live as long as that scope.
     */
    init {
        startObservers()
        faConfig.scope.launch {
            faConfig.conversationHeaders.collect {
                // Every emission of conversationHeaders is converted and handed to the SDK,
                // independently of the session-based headers handled in observeHeaders.
                faCogFeature.configurer().setHeaders(it.toHeaderMap())
            }
        }
        observeHostDetails()
    }

    /**
     * Each collector gets its own coroutine because collect suspends for as long as its flow keeps
     * emitting; collecting these flows one after another in a single coroutine would stop the
     * later ones from ever starting.
     */
    private fun startObservers() {
        faConfig.scope.launch {
            observeHostBotDetails()
        }
        faConfig.scope.launch {
            observeSession()
        }
        // The provider is read once here, before launching, so a later change to
        // faConfig.userSessionBasedHeaders is not picked up by the running observer.
        val headersProvider = faConfig.userSessionBasedHeaders
        faConfig.scope.launch {
            observeHeaders(headersProvider)
        }
        faConfig.scope.launch {
            observeEnvironment()
        }
        faConfig.scope.launch {
            observeLiveChat()
        }
        faConfig.scope.launch {
            observeWiWebMeta()
        }
    }

    override fun getConversationRepository(): UtteranceSender = fAConversationRepository

    override fun getCogFeatureLogger(): VirtualAssistantMessageCache = faRepository

    /**
     * Read from the configuration's current value on every call, not from a cached copy.
     */
    override fun getTitle(): String = faConfig.faConfiguration.value.faTitles.nameFA

    override fun getConfig(): FAConfig = faConfig

    /**
     * Read-only view, so callers cannot change the pilot flag.
     */
    override fun getOnlineStatus(): StateFlow<Boolean> = pilotEnabledState.asStateFlow()

    override fun getAutoSuggestFlow(): Flow<AutoSuggestResult> = faCogFeature.autoSuggest().getFlow()

    /**
     * Results are not returned here; they arrive on the flow from getAutoSuggestFlow.
     */
    override suspend fun searchSuggestions(query: String) {
        faCogFeature.autoSuggest().search(query)
    }

    /**
     * Only fills or refreshes the welcome cache and discards the result.
     */
    override suspend fun initService(shouldRefresh: Boolean) {
        loadWelcome(shouldRefresh)
    }

    /**
     * Null when no intent was built or its greeting body was blank.
     */
    override suspend fun getWelcomeMessage(shouldRefresh: Boolean): WelcomeIntent? = loadWelcome(shouldRefresh).welcomeIntent

    /**
     * Returns buttons only after a client config has loaded and it explicitly enables helpfulness
     * options; a null flag counts as disabled. Each button is matched by its CSS-like class string
     * and is null when no option carries that class.
     */
    override fun getChatConfig(): ThumpsUpDownContent? {
        val config = config ?: return null
        val showHelpfulnessOptions = config.behavior?.showHelpfulnessOptionsOnFulfillment
        if (showHelpfulnessOptions == true) {
            return ThumpsUpDownContent(
                thumpsUpButton = config.content?.helpfulOptions?.firstOrNull { it.helpfulOptionClass == "va-option--thumbs-up" },
                thumpsDownButton = config.content?.helpfulOptions?.firstOrNull { it.helpfulOptionClass == "va-option--thumbs-down" },
            )
        }
        return null
    }

    /**
     * Fetches the data required at the beginning of a chat session, one request after another.
     * Returns the cached state unless there is none yet or a refresh is requested.
     */
    private suspend fun loadWelcome(shouldRefresh: Boolean): InitServiceConfig =
        refreshMutex.withLock {
            // Runs on every call, cache hits included, so the external session payload is set
            // before any welcome data is returned.
            sendExternalSessionId()
            val cachedState = welcomeState.value
            // Example: a second call with shouldRefresh=false after a successful load returns the
            // same object without any network calls; shouldRefresh=true always reloads.
            if (cachedState != null && !shouldRefresh) {
                cachedState
            } else {
                // Returns null when the aggregator is off or its call fails. The fetch* helpers
                // then fall back to the separate personalization and client-config requests, so a
                // failed aggregator call still yields data.
                val initializationDataResponse = loadInitData(shouldRefresh)
                val personalizedResponseData = if (aggregatorEnabled) {
                    fetchPersonalizedData(initializationDataResponse, shouldRefresh)
                } else {
                    loadPersonalizedData(shouldRefresh)
                }
                val clientConfigResponse = if (aggregatorEnabled) {
                    fetchClientConfig(initializationDataResponse, shouldRefresh)
                } else {
                    loadClientConfig(shouldRefresh)
                }
                // Stored even when null, so a refresh whose config fetch fails also removes the
                // helpfulness buttons from getChatConfig.
                config = clientConfigResponse
                val model = buildWelcomeIntent(initializationDataResponse, clientConfigResponse, personalizedResponseData)
                // The state is cached even when the intent is null for a blank body. Later
                // non-refresh calls therefore reuse that empty result instead of trying again.
                InitServiceConfig(
                    welcomeIntent = model.takeIf { !model?.welcomeMessageBody.isNullOrBlank() },
                ).also { welcomeState.value = it }
            }
        }

    /**
     * Aggregator path only. Any Failure or thrown exception becomes null, and then the pilot flag
     * and router header are left untouched. On success the pilot flag and router header are
     * applied as side effects before the data is returned.
     */
    private suspend fun loadInitData(shouldRefresh: Boolean): InitializationDataResponse? {
        val initData = if (!aggregatorEnabled) {
            null
        } else {
            try {
                when (val result = faCogFeature.api().fetchInitializationData(shouldRefresh = shouldRefresh)) {
                    is Success -> result.value
                    is Failure -> null
                }
            } catch (e: Exception) {
                null
            }
        }
        if (initData == null) return null

        // A missing isPilotExperience counts as false, and both that field and the feature flag
        // must be true.
        val isPilotExp = initData.isPilotExperience ?: false
        val pilotEnabled = isPilotExp && faConfig.featureEnabledInLaunchDarkly("Android-FidelityAssistantForFinancialInvesting")
        applyPilotFlag(pilotEnabled)

        // featureFlags is a list of maps; the first map that has the router key supplies the
        // value, and it is only used if it is a String.
        val experience = initData.featureFlags?.firstOrNull { it.containsKey("va-conversation-router") }?.get("va-conversation-router")
        (experience as? String)?.let {
            // This header stays until removeConversationRouterHeader runs on the next session
            // change.
            faCogFeature.configurer().setHeaders(mapOf("va-conversation-router" to it))
        }

        return initData
    }

    /**
     * Falls back to a standalone request only when no init data exists. If init data exists but
     * has no client config, null is returned without a second request.
     */
    private suspend fun fetchClientConfig(
        initData: InitializationDataResponse?,
        shouldRefresh: Boolean,
    ): CogClientConfig? {
        if (initData == null) return loadClientConfig(shouldRefresh)
        return initData.clientConfig
    }

    /**
     * Any thrown exception yields null, so getChatConfig and the starter questions simply have no
     * config.
     */
    private suspend fun loadClientConfig(shouldRefresh: Boolean): CogClientConfig? =
        try {
            faCogFeature.api().fetchClientConfig(shouldRefresh)
        } catch (e: Exception) {
            null
        }

    /**
     * Without init data this delegates to loadPersonalizedData, which requires a logged-in user;
     * otherwise greeting and notifications are copied from the aggregator response.
     */
    private suspend fun fetchPersonalizedData(
        initData: InitializationDataResponse?,
        shouldRefresh: Boolean,
    ): PersonalizedResponseData? {
        if (initData == null) return loadPersonalizedData(shouldRefresh)
        return PersonalizedResponseData(
            greeting = initData.greeting,
            notifications = initData.notifications,
        )
    }

    private suspend fun loadPersonalizedData(shouldRefresh: Boolean): PersonalizedResponseData? {
        // Logged-out users get null without a request being made.
        if (!faConfig.userSessionState.value.isLoggedIn) return null
        return try {
            when (val result = faCogFeature.api().fetchPersonalization(shouldRefresh = shouldRefresh)) {
                is Success -> result.value
                is Failure -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds an intent only for logged-in users when isWelcomeMessageFromRemoteConfig is set;
     * otherwise it returns null. The greeting comes from init data on the aggregator path, and
     * from personalization data only while logged in otherwise.
     */
    private fun buildWelcomeIntent(
        initData: InitializationDataResponse?,
        configData: CogClientConfig?,
        pznData: PersonalizedResponseData?,
    ): WelcomeIntent? {
        val welcomeMessageBody = if (aggregatorEnabled) {
            initData?.greeting
        } else {
            pznData?.greeting
                .takeIf { faConfig.userSessionState.value.isLoggedIn }
        }
        // An active pilot shows starter questions even when starter options are disabled in the
        // configuration.
        val showStarterQuestions = faConfig.isStarterOptionsEnabled() || pilotEnabledState.value
        val questions = fetchStarterQuestions(initData, configData)
        starterQuestions = questions
        return if (faConfig.userSessionState.value.isLoggedIn && faConfig.isWelcomeMessageFromRemoteConfig) {
            WelcomeIntent(
                welcomeMessageBody = welcomeMessageBody,
                starterQuestions = if (showStarterQuestions) questions else null,
            )
        } else {
            null
        }
    }

    /**
     * Relies on pilotEnabledState already being set by loadInitData earlier in the same load. With
     * pilot and init data, the aggregator options are used, with each label as the description.
     * Otherwise the client config's contentOptions are used, without descriptions.
     */
    private fun fetchStarterQuestions(
        initData: InitializationDataResponse?,
        configData: CogClientConfig?,
    ): List<StarterQuestionItem>? {
        if (initData == null || !pilotEnabledState.value) return loadStarterQuestions(configData)

        return initData.starterQuestions?.options?.map { questions ->
            StarterQuestionItem(
                itemQuestion = questions.value,
                itemDescription = questions.label,
            )
        }
    }

    private fun loadStarterQuestions(configData: CogClientConfig?): List<StarterQuestionItem>? {
        return configData?.content?.contentOptions?.map { questions ->
            StarterQuestionItem(
                itemQuestion = questions.value
            )
        }
    }

    // Drops cached welcome data whenever the user session changes.
    private fun observeHostDetails(): Job =
        faConfig.scope.launch {
            // Every session emission invalidates all cached welcome data, so the next loadWelcome
            // call fetches fresh data even when shouldRefresh is false.
            faConfig.userSessionState.collect {
                welcomeState.value = null
                config = null
                starterQuestions = null
                removeConversationRouterHeader()
                // Pilot is only switched off on logout; on login it keeps its value until the next
                // aggregator load sets it again.
                if (it.isLoggedIn.not()) applyPilotFlag(false)
            }
        }

    /**
     * sendHeaderKeys is the same call observeHeaders uses to clear keys; the state check skips it
     * when the router header was never set.
     */
    private fun removeConversationRouterHeader() {
        val headers = faCogFeature.state().headers
        if (headers != null && headers.containsKey("va-conversation-router")) {
            faCogFeature.configurer().sendHeaderKeys(listOf("va-conversation-router"))
        }
    }

    /**
     * Only pushes a new environment when the parsed value differs from the SDK's current one, so
     * repeated emissions of the same environment do not reconfigure the SDK.
     */
    private suspend fun observeEnvironment() {
        faConfig.currentEnvironment.collect {
            val environment = it.parseEnvironment()
            if (faCogFeature.state().getConfig().ccpEnvironment != environment) {
                faCogFeature.configurer().setEnvironment(
                    CCPEnvironmentConfig(
                        environment,
                        CCPChannel.ANDROID_VA,
                    )
                )
            }
        }
    }

    /**
     * Re-initializes only when the bot name changes; other configuration changes under the same
     * bot name do not trigger initBotConfig.
     */
    private suspend fun observeHostBotDetails() {
        faConfig.faConfiguration.collect {
            if (faCogFeature.state().getInitializer().defaultBotConfigInit.botName != it.hostFA.applicationCCPVendorProviderName) {
                initBotConfig()
            }
        }
    }

    /**
     * The session is pushed only when it is not equal to the one the SDK already holds.
     */
    private suspend fun observeSession() {
        faConfig.userSessionState.collect {
            val newSession = buildSession(it.isLoggedIn, it.userId)
            if (faCogFeature.state().session() != newSession) {
                faCogFeature.configurer().setSession(newSession)
            }
        }
    }

    /**
     * The user identifier is kept in both states; only the session state differs.
     */
    private fun buildSession(
        isLoggedIn: Boolean,
        userIdentifier: String,
    ) = if (isLoggedIn) {
        CogSession(CogSessionState.LOGGED_IN, userIdentifier)
    } else {
        CogSession(CogSessionState.LOGGED_OUT, userIdentifier)
    }

    /**
     * Applies the host's session based headers. Keys set earlier are removed again
     * once the user is logged out.
     */
    private suspend fun observeHeaders(headersProvider: suspend (UserSession) -> Map<String, String>?) {
        // Example: logging in with headers {A, B} sets both and records {A, B}. On logout, when
        // the provider returns null, A and B are sent for removal and the record is emptied.
        // Headers returned while logged out are still set and recorded.
        faConfig.userSessionState.collect { state ->
            val keysAndValues = headersProvider(state)?.toMap().orEmpty()
            if (!state.isLoggedIn && sentHeaderKeys.isNotEmpty()) {
                faCogFeature.configurer().sendHeaderKeys(sentHeaderKeys.toList())
                sentHeaderKeys = emptySet()
            }
            if (keysAndValues.isNotEmpty()) {
                faCogFeature.configurer().setHeaders(keysAndValues)
                sentHeaderKeys = keysAndValues.keys
            }
        }
    }

    /**
     * lastSession is local to this collector, so its deduplication is independent of
     * observeSession's comparison with SDK state.
     */
    private suspend fun observeLiveChat() {
        var lastSession: CogSession? = null
        faConfig.userSessionState.collect {
            val currentSession = buildSession(it.isLoggedIn, it.userId)
            // Live chat is only initialized when this state differs from the last session seen
            // here, and only for logged-in users.
            if (lastSession == currentSession) return@collect
            lastSession = currentSession

            if (it.isLoggedIn) {
                // The live chat flag is read at the moment the session changes, not once at
                // startup.
                faCogFeature.liveChat().initialize(faConfig.featureEnabledInLaunchDarkly("Android-VA_LiveChat"))
            }
        }
    }

    /**
     * Without a wiWebMeta flow this observer ends at once; a null value emitted by the flow is
     * sent as a default WiWebMeta().
     */
    private suspend fun observeWiWebMeta() {
        val wiWebMetaFlow = faConfig.wiWebMeta ?: return
        wiWebMetaFlow.collect { wiWebMeta ->
            faCogFeature.configurer().setExtraPayloads(
                listOf(
                    AdditionalHostConversationPayload(
                        key = "wiWebMeta",
                        value = wiWebMeta ?: WiWebMeta(),
                    )
                )
            )
        }
    }

    /**
     * Reads faConfiguration.value again rather than using the emitted value, so it always builds
     * from the latest configuration. The log level is DEBUG only for debug builds.
     */
    private fun initBotConfig() {
        val faConfiguration = faConfig.faConfiguration.value
        val hostFA = faConfiguration.hostFA
        val ccpLocation = hostFA.applicationCCPLocation
        val logLevel = if (faConfig.isDebug) LogLevel.DEBUG else LogLevel.NONE
        val autoSuggestConfig =
            AutoSuggestConfig(
                isEnabled = faConfiguration.autoSuggestFeature.enabled,
                maxNumSuggestionsToReturn = faConfiguration.autoSuggestFeature.maxNumSuggestionsToReturn,
            )
        val defaultBotConfigInit = DefaultBotConfigInitializer(
            botName = hostFA.applicationCCPVendorProviderName,
            botAlias = hostFA.clientId,
            userAlias = "",
            channel = hostFA.applicationCCPChannel,
            channelOrigin = hostFA.channelOrigin,
            ccpVendorProviderId = hostFA.applicationCCPVendorProvider,
            userAgent = faConfiguration.fAKitDetails.appVersionForCCP,
            liveChatEnabled = faConfig.featureEnabledInLaunchDarkly("Android-VA_LiveChat"),
            localePreference = faConfiguration.fAKitDetails.languageLocal
        )
        val cogClientConfig =
            CognitiveInitializer(
                ccpLocation,
                logLevel = logLevel,
                autoSuggestConfig = autoSuggestConfig,
                sdkInitializers = defaultBotConfigInit,
            )
        // The initializer is set before the voice response config.
        faCogFeature.configurer().setInitializer(cogClientConfig)
        faCogFeature.configurer().setVoiceResponseConfig(
            VoiceResponseConfig(
                isAvaAutoGeneratedKeyEnabled =
                    faConfig.featureEnabledInLaunchDarkly("Android-VAKitAvaVoiceService"),
            ),
        )
    }

    /**
     * Adds the host's external session id to the conversation payloads when the feature is enabled.
     */
    private fun sendExternalSessionId() {
        // Does nothing when the host supplies no session id or the flag is off; the flag is
        // checked again on every welcome load.
        faConfig.externalSessionId()?.let { sessionId ->
            if (faConfig.featureEnabledInLaunchDarkly("Android-FidelityAssistantExternalSessionId")) {
                faCogFeature
                    .configurer()
                    .setExtraPayloads(
                        listOf(
                            AdditionalHostConversationPayload(
                                key = "externalSessionId",
                                value = sessionId,
                            ),
                        ),
                    )
            }
        }
    }

    /**
     * pilotEnabledState is always written here, from loadInitData on an aggregator load and from
     * the session observer on logout.
     */
    private fun applyPilotFlag(isEnabled: Boolean) {
        pilotEnabledState.value = isEnabled
    }
}
