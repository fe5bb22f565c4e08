package app.assistant

import app.chat.ChatRepository
import app.chat.LiveChatViewModel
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
import com.solberia.fidelityassistant.presentation.model.FAConfiguration
import com.solberia.fidelityassistant.presentation.model.StarterQuestionItem
import com.solberia.fidelityassistant.presentation.model.WelcomeIntent
import kotlin.jvm.Volatile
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
import messaging.cache.FaMessageCache
import messaging.cache.FaMessageCacheImpl
import result.Failure
import result.Success

/**
 * Default [ChatFeature] — wires the Cognitive SDK to the FA configuration and the user session,
 * and caches the welcome payload.
 *
 * The session observer clears the cached welcome, client config and starter questions on every
 * session change, so the next reader fetches them again.
 */
internal class FaChatController(
    private val faConfig: FAConfig,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val faCogFeature: CognitiveSdkFacade = faConfig.cogFeature ?: createSdkConfig(faConfig),
    override val chatRepository: ChatRepository = LiveChatViewModel(
        cogFeature = faCogFeature,
        scope = faConfig.scope,
        fAConfiguration = faConfig.faConfiguration.value,
        application = faConfig.application,
        loadExperiences = faConfig.loadExperiences,
        userSessionState = faConfig.userSessionState,
        isFeatureEnabled = faConfig.isFeatureEnabledInLaunchDarkly
    ),
    override val messageRepository: FaMessageCache = FaMessageCacheImpl(
        scope = faConfig.scope,
        faMessageObjectDao = InMemoryDatabase.getInstance(faConfig.application)
            .messageDao(),
        userSessionState = faConfig.userSessionState
    ),
) : ChatFeature {

    // ===== Single source of truth =====
    @Volatile private var clientConfigRef: CogClientConfig? = null
    /**
     * Volatile because these are written from the session observer and loadWelcome, which run on
     * different coroutines.
     */
    @Volatile private var starterQuestionsRef: List<StarterQuestionItem>? = null
    private var previousSentHeaderKeys: Set<String> = emptySet()
    private var lastLiveChatSession: CogSession? = null
    private val welcomeState = MutableStateFlow<InitServiceConfig?>(null)
    private val pilotEnabledState = MutableStateFlow(false)

    /**
     * Serializes the full [loadWelcome] body so only one execution runs at a time.
     */
    private val mutex = Mutex()

    /**
     * Read once at construction. Changing the flag later does not switch the loaders or the
     * greeting mapper.
     */
    private val aggregatorCallEnabled =
        faConfig.isFeatureEnabledInLaunchDarkly("Android-FidelityAssistantAggregatorCall")

    /**
     * Declared after aggregatorCallEnabled on purpose: ClientLoaders reads that flag while it is
     * constructed, and Kotlin runs property initializers in declaration order. If this moved above
     * it, the flag would still hold its default false and the aggregator loaders would never be
     * chosen.
     */
    private val loaders = ClientLoaders()

    override val config: FAConfig get() = faConfig
    override val pilotExperience: StateFlow<Boolean>
        get() = pilotEnabledState.asStateFlow()

    /**
     * Reads through autoSuggest() on each access; results of submitQuery arrive here.
     */
    override val autoSuggestResults: Flow<AutoSuggestResult>
        get() = faCogFeature.autoSuggest.autoSuggestResults

    override val helpfulOptions
        get() = clientConfigRef?.let { config ->
            config.behavior?.takeIf { b -> b.showHelpfulnessOptionsOnFulfillment == true }?.let {
                // Each option is matched by its CSS-style class; a missing one leaves that side
                // null. The whole value is null until loadWelcome has stored a client config with
                // the helpfulness behaviour switched on.
                ThumpsUpDownContent(
                    thumpsUpContent = config.content?.helpfulOptions?.firstOrNull { it.helpfulOptionClass == "va-option--thumbs-up" },
                    thumpsDownContent = config.content?.helpfulOptions?.firstOrNull { it.helpfulOptionClass == "va-option--thumbs-down" })
            }
        }

    override val title get() = config.faConfiguration.value.faTitles.nameFA

    override suspend fun submitQuery(query: String) {
        faCogFeature.autoSuggest.suggest(query)
    }

    /**
     * Returns the cached [WelcomeIntent], fetching it when nothing is cached or [byPassCache] is set.
     */
    override suspend fun fetchWelcomeIntent(byPassCache: Boolean): WelcomeIntent? =
        loadWelcome(byPassCache)?.welcomeIntent

    /**
     * Loads the welcome payload into the cache via [loadWelcome].
     */
    override suspend fun refreshWelcome(byPassCache: Boolean) {
        loadWelcome(byPassCache)
    }

    /**
     * Forwards the host-provided `externalSessionId` to the SDK as a conversation-start payload,
     * when the matching LaunchDarkly flag is on.
     */
    private fun sendExternalSessionId() {
        val externalSessionId = config.externalSessionId()
        // Both a non-null id and the LaunchDarkly flag are required; otherwise no payload is set.
        if (externalSessionId != null &&
            config.isFeatureEnabledInLaunchDarkly("Android-FidelityAssistantExternalSessionId")
        ) {
            faCogFeature.configurer.setExtraPayloads(
                listOf(
                    AdditionalHostConversationPayload(
                        rootJsonElement = "externalSessionId",
                        jsonStructure = externalSessionId
                    )
                )
            )
        }
    }

    /**
     * If the SDK session carries the router header, passes its key on to the configurer.
     */
    private fun syncRouterHeader() {
        // Headers may be null; the key is passed on only when the router header is actually
        // present.
        if (faCogFeature.session.headers?.containsKey("va-conversation-router") == true) {
            faCogFeature.configurer.setHeaderKeys(listOf("va-conversation-router"))
        }
    }

    /**
     * Maps the login state to Cognitive's [CogSessionState], with the CCP user identifier.
     */
    private fun buildSession(loggedIn: Boolean, userIdentifier: String): CogSession =
        if (loggedIn) CogSession(CogSessionState.LOGGED_IN, userIdentifier)
        else           CogSession(CogSessionState.LOGGED_OUT, userIdentifier)

    /**
     * Builds the welcome payload from the aggregator outputs and caches the starter questions.
     * Returns `null` unless the user is logged in and the welcome message comes from remote config.
     */
    private fun buildWelcomeIntent(
        responseData: InitializationDataResponse?,
        clientConfigResult: CogClientConfig?,
        personalizedResponseData: PersonalizedResponseData?
    ): WelcomeIntent? {
        val welcomeMessageFromRemoteConfig: String? =
            loaders.greetingMapper(responseData, personalizedResponseData)
        // Starter options are shown when either the host flag or the pilot is on.
        val isStarterOptionsEnabled = config.shouldStarterOptionsEnabled || pilotEnabledState.value
        val starterQuestions =
            loaders.starterMapper(responseData, clientConfigResult, pilotEnabledState.value).also {
                starterQuestionsRef = it
            }
        // Null for logged-out users or when the welcome message is not remote-configured. Starter
        // questions are still cached above in both cases.
        return if (userSessionState().value.isLoggedIn && config.shouldUseWelcomeMessageFromRemoteConfig) {
            WelcomeIntent(
                starterQuestions = starterQuestions.takeIf { isStarterOptionsEnabled },
                welcomeMessageBody = welcomeMessageFromRemoteConfig,
            )
        } else {
            null
        }
    }

    private suspend fun fetchClientConfig(byPassCache: Boolean) =
        loaders.clientConfigLoader(byPassCache)

    private suspend fun loadWelcome(byPassCache: Boolean): InitServiceConfig? = mutex.withLock {
        sendExternalSessionId()

        // A cached value is returned only when byPassCache is false. sendExternalSessionId above
        // still runs on every call, including cache hits.
        welcomeState.value?.takeIf { !byPassCache }?.let { return@withLock it }

        // Runs first because it sets pilotEnabledState, which buildWelcomeIntent reads. Its result
        // also decides the next two steps: a null response makes them fetch client config and
        // personalization separately.
        val responseData = fetchInitData(byPassCache)
        val personalizedResponseData = resolvePersonalizedData(responseData, byPassCache)
        val clientConfigResult = resolveClientConfig(responseData, byPassCache)
        clientConfigRef = clientConfigResult

        // The wrapper is cached even when the intent is dropped. A later call without byPassCache
        // returns this cached empty result instead of fetching again, until a session change
        // clears it.
        InitServiceConfig(
            buildWelcomeIntent(responseData, clientConfigResult, personalizedResponseData)?.takeIf {
                // Drops the intent when the body is null or blank, for example when no greeting
                // was found. The result is then InitServiceConfig(null).
                it.welcomeMessageBody.isNullOrBlank().not()
            }
        ).also {
            welcomeState.value = it
        }
    }

    /**
     * Pilot is updated only when init data arrives. It needs both the response's pilotExperience
     * and the LaunchDarkly flag. A null response leaves the previous value in place.
     */
    private suspend fun fetchInitData(byPassCache: Boolean): InitializationDataResponse? =
        loaders.initDataLoader(byPassCache)?.also { responseData ->
            setPilotEnabled(responseData.isPilotExperience == true
                        && config.isFeatureEnabledInLaunchDarkly("Android-FidelityAssistantForFinancialInvesting"))

            (responseData.featureFlags?.firstOrNull { it.containsKey("va-conversation-router") }
                ?.get("va-conversation-router") as? String)
                ?.let {
                    faCogFeature.configurer
                        .setHeaders(mapOf("va-conversation-router" to it))
                }
        }

    private suspend fun fetchPersonalizedData(byPassCache: Boolean): PersonalizedResponseData? =
        loaders.personalizedLoader(byPassCache)

    private suspend fun resolveClientConfig(
        responseData: InitializationDataResponse?,
        bypassCache: Boolean,
    ): CogClientConfig? =
        if (responseData == null) fetchClientConfig(bypassCache) else responseData.clientConfig

    private suspend fun resolvePersonalizedData(
        responseData: InitializationDataResponse?,
        bypassCache: Boolean
    ): PersonalizedResponseData? =
        if (responseData == null) {
            fetchPersonalizedData(bypassCache)
        } else {
            PersonalizedResponseData(responseData.greeting, responseData.notifications)
        }

    private fun setPilotEnabled(isEnabled: Boolean) {
        pilotEnabledState.value = isEnabled
    }

    private fun configureCognitive() {
        val fa = config.faConfiguration.value
        val webConfig = fa.hostFA

        faCogFeature.configurer.setInitializer(
            CognitiveInitializer(
                metadataLocation = webConfig.applicationCCPLocation,
                logLevel = if (config.isDebug) LogLevel.DEBUG else LogLevel.NONE,
                autoSuggestConfig = AutoSuggestConfig(
                    didHostOptIntoFeatureEnabled = fa.autoSuggestFeature.enabled,
                    maxNumSuggestionsToReturn = fa.autoSuggestFeature.maxNumSuggestionsToReturn,
                ),
                defaultBotConfigInit = DefaultBotConfigInitializer(
                    botName = webConfig.applicationCCPVendorProviderName,
                    clientId = webConfig.clientId,
                    channelName = webConfig.applicationCCPChannel,
                    channelOrigin = webConfig.channelOrigin,
                    vendorProvider = webConfig.applicationCCPVendorProvider,
                    vaAppVersion = fa.fAKitDetails.appVersionForCCP,
                    enableLiveChat = config.isFeatureEnabledInLaunchDarkly("Android-VA_LiveChat"),
                    languageLocal = fa.fAKitDetails.languageLocal,
                ),
            )
        )
        faCogFeature.configurer.setVoiceResponseConfig(
            VoiceResponseConfig(
                didHostOptIntoFeatureEnabled = config.isFeatureEnabledInLaunchDarkly("Android-VAKitAvaVoiceService")
            )
        )
    }

    // --- Observers ---

    /** Sends the session-based headers; on logout the previously sent header keys are passed on first. */
    private suspend fun cogSessionHeaders(headersProvider: suspend (UserSession) -> Map<String, String>?): Nothing =
        config.userSessionState.collect { userSession ->
            val userSessionHeaders = headersProvider(userSession) ?: emptyMap()
            // On logout, the keys from the last non-empty header map are passed to setHeaderKeys
            // before any new headers are set. The set is then emptied, so this happens once per
            // logout.
            if (!userSession.isLoggedIn && previousSentHeaderKeys.isNotEmpty()) {
                faCogFeature.configurer.setHeaderKeys(previousSentHeaderKeys.toList())
                previousSentHeaderKeys = emptySet()
            }
            if (userSessionHeaders.isNotEmpty()) {
                faCogFeature.configurer.setHeaders(userSessionHeaders)
                // Recorded so the next logout can pass these keys on. This field is written only
                // from this collector.
                previousSentHeaderKeys = userSessionHeaders.keys
            }
        }

    /** Re-inits the SDK when the bot in [FAConfiguration] differs from the SDK's current one. */
    private suspend fun observeFaConfig(): Nothing =
        config.faConfiguration.collect { newConfig ->
            val needs = faCogFeature.session.initializer().defaultBotConfigInit.botName !=
                    newConfig.hostFA.applicationCCPVendorProviderName
            // A full setInitializer runs only when the SDK's bot name differs from the configured
            // vendor provider name.
            if (needs) {
                configureCognitive()
            }
        }

    /** Keeps SDK session state in sync with [UserSession]; only pushes when the session value changed. */
    private suspend fun observeChannelConfig(): Nothing =
        config.userSessionState.collect { user ->
            val target = buildSession(user.isLoggedIn, user.userId)
            // Pushed only when the value differs, so repeated equal emissions do not reconfigure
            // the SDK.
            if (faCogFeature.session.session() != target) {
                faCogFeature.configurer.setSession(target)
            }
        }

    /** Starts live chat on the SDK when a logged-in session differs from the last one seen here. */
    private suspend fun observeLiveChatState(): Nothing = config.userSessionState.collect { userSession ->
        val target = buildSession(userSession.isLoggedIn, userSession.userId)
        // Live chat starts only for a logged-in user whose session differs from the last one seen
        // here.
        if (lastLiveChatSession != target && userSession.isLoggedIn) {
            faCogFeature.liveChat
                .setLiveChatEnabled(config.isFeatureEnabledInLaunchDarkly("Android-VA_LiveChat"))
        }
        lastLiveChatSession = target
    }

    private suspend fun observeCcpEnvironment(): Nothing =
        config.currentEnvironment.collect { environment ->
            val target = parseEnvironment(environment)
            // Set only when the parsed environment changes. The channel is always ANDROID_VA.
            if (faCogFeature.session.environment().ccpEnvironment != target) {
                faCogFeature.configurer.setEnvironment(
                    CCPEnvironmentConfig(
                        ccpEnvironment = target,
                        ccpChannel = CCPChannel.ANDROID_VA
                    )
                )
            }
        }

    private suspend fun observeWiWebMeta() {
        // Nothing is collected when the host gives no flow. A null emission is replaced by a
        // default WiWebMeta.
        config.wiWebMeta?.collect { wiWebMeta ->
            faCogFeature.configurer.setExtraPayloads(
                listOf(
                    AdditionalHostConversationPayload(
                        rootJsonElement = "wiWebMeta",
                        jsonStructure = wiWebMeta ?: WiWebMeta()
                    )
                )
            )
        }
    }

    /** Launches the observers on the FA scope. */
    private fun startObservers() {
        faConfig.scope.launch { observeFaConfig() }
        faConfig.scope.launch { observeChannelConfig() }
        faConfig.scope.launch { cogSessionHeaders(faConfig.userSessionBasedHeaders) }
        faConfig.scope.launch { observeCcpEnvironment() }
        faConfig.scope.launch { observeLiveChatState() }
        faConfig.scope.launch { observeWiWebMeta() }
    }

    /**
     * On every session change: reset the cached welcome, client config and starter questions,
     * and re-sync the router header.
     */
    private fun observeSessionState(): Job =
        faConfig.scope.launch {
            config.userSessionState.collect { userSession ->
                // Wipe all three refs on session flip; the next reader fetches fresh.
                welcomeState.value = null
                // Also makes helpfulOptions return null until the next loadWelcome sets the config
                // again.
                clientConfigRef = null
                starterQuestionsRef = null

                syncRouterHeader()

                // Pilot is reset when logged out.
                if (!userSession.isLoggedIn) {
                    // Pilot is cleared only on logout. After login it keeps its value until
                    // fetchInitData sets it again.
                    setPilotEnabled(false)
                }
            }
        }

    /**
     * Must stay below every property declaration. The observers launched here read welcomeState,
     * previousSentHeaderKeys and the refs, which are only initialized once their initializers
     * above have run.
     */
    init {
        startObservers()
        config.scope.launch {
            // Locale headers are re-sent on every language emission.
            config.userPrefLanguage.collect { config -> faCogFeature.configurer.setHeaders(localeHeaders(config)) }
        }
        observeSessionState()
    }

    private fun userSessionState() = config.userSessionState

    /**
     * Loaders and mappers for the welcome data; the aggregator-dependent ones are chosen once
     * from [aggregatorCallEnabled].
     */
    private inner class ClientLoaders {
        /**
         * Any exception becomes null, so a failed fetch looks the same as having no config.
         */
        val clientConfigLoader: suspend (Boolean) -> CogClientConfig? = { byPassCache ->
            try {
                faCogFeature.conversation.fetchClientConfig(byPassCache)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Personalized data is only fetched for a logged-in user.
         */
        val personalizedLoader: suspend (Boolean) -> PersonalizedResponseData? = { byPassCache ->
            if (!config.userSessionState.value.isLoggedIn) {
                null
            } else {
                try {
                    // A Failure result and a thrown exception both yield null.
                    when (
                        val result = faCogFeature.conversation.fetchPersonalization(
                            shouldRefresh = byPassCache,
                        )
                    ) {
                        is Success -> result.value
                        is Failure -> null
                    }
                } catch (e: Exception) {
                    null
                }
            }
        }

        /**
         * When [aggregatorCallEnabled] is `false` the factory picks a branch once and every call runs the stable lambda;
         * when `true` it calls the aggregator.
         */
        val initDataLoader: suspend (Boolean) -> InitializationDataResponse? =
            if (!aggregatorCallEnabled) ({ _ -> null })
            else ({ byPassCache ->
                try {
                    when (val result = faCogFeature.conversation.fetchInitializationData(shouldRefresh = byPassCache)) {
                        is Success -> result.value
                        is Failure -> null
                    }
                } catch (e: Exception) {
                    null
                }
            })

        /**
         * Starter questions from the aggregator's personalized options when the pilot is on,
         * otherwise from the client config's content options; `null` if neither applies.
         */
        val starterMapper: (
            InitializationDataResponse?,
            CogClientConfig?,
            Boolean
        ) -> List<StarterQuestionItem>? = { responseData, clientConfigResult, isPilotExperience ->
            if (responseData != null && isPilotExperience) {
                // Only the pilot path carries labels; client-config options are built from the
                // value alone.
                responseData.starterQuestions?.options?.map { StarterQuestionItem(it.value, it.label) }
            } else if (clientConfigResult != null) {
                clientConfigResult.content?.contentOptions?.map { StarterQuestionItem(it.value) }
            } else {
                null
            }
        }

        /**
         * Chosen once. When the aggregator is off, the greeting comes from the personalized data,
         * and only for a logged-in user. When it is on, only the aggregator greeting is used and
         * the personalized data is ignored.
         */
        val greetingMapper: (InitializationDataResponse?, PersonalizedResponseData?) -> String? =
            if (!aggregatorCallEnabled) ({ responseData, personalizedResponseData ->
                if (userSessionState().value.isLoggedIn) {
                    personalizedResponseData?.greeting
                } else {
                    null
                }
            }) else ({ responseData, _ ->
                responseData?.greeting
            })
    }

}
