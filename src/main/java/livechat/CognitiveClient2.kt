package livechat

import android.app.Application

import app.autosuggest.AutoSuggestHandler
import app.conversation.ConversationRepository
import app.logging.LogPrinter
import app.logging.TelemetryForwarder
import app.remote.AutoSuggestRepositoryImpl
import app.remote.ModuleRegistry
import app.remote.RemoteApiClient
import app.reporting.RepoLoggerHolder
import app.storage2.DefaultStorage
import app.websocket2.WebSocketDomainHolder

import cognitive.client.AutoSuggestService
import cognitive.client.CognitiveContext
import cognitive.client.CognitiveSdkConfigurer
import cognitive.client.CognitiveSdkFacade
import cognitive.client.ConversationApi
import cognitive.client.LiveChatApi
import cognitive.client.OfflineSync

import com.solberia.cognitive.sdk.core.models.init.CogInitStatus
import com.solberia.cognitive.sdk.modules.cache.AutoSuggestRepoHolder
import com.solberia.cognitive.sdk.modules.cache.ConversationCache

import config.endpoints.CcpUrlProvider

import toggle.cache.ToggleCache

import Uj.CoroutineDispatcher
import Uj.CoroutineScope
import Uj.Dispatchers
import Uj.Q_2
import Uj.d

/**
 * Implements the SDK facade.
 */
internal class CognitiveClient2(
    private val cogConfig: CognitiveClient,
    private val cogState: CogState,
    application: Application,
    private val scope: CoroutineScope = Q_2.b(),
    private val dispatcher: CoroutineDispatcher = Dispatchers.b()
) : CognitiveSdkFacade {

    /**
     * Whether the websocket is enabled or not.
     */
    private var enabled = false

    /**
     * Declared before conversationRepository and the lazies that use it. Kotlin runs property
     * initializers in declaration order, so moving this below one of its users would hand that
     * user null.
     */
    private val sessionStore = CcpUrlProvider(cogConfig.configRepository)

    /**
     * Built from a copy of the toggles taken at construction. It must stay above analytics and
     * conversationRepository, which both receive it.
     */
    private val toggleStore = ToggleCache(toggleMap = cogConfig.cogToggles.toMap(), config = cogConfig)

    private val logger = LogPrinter(cogConfig.eventRepository, scope, cogConfig.isDebug)

    private val analytics =
        TelemetryForwarder(cogConfig.eventRepository, scope, cogConfig.eventLogger, toggleStore)

    /**
     * This single instance is shared by the conversation cache and the auto-suggest handler, so
     * both work against the same repository.
     */
    private val conversationRepository = AutoSuggestRepositoryImpl(
        cogConfig.dataStore,
        cogConfig.configRepository,
        toggleStore,
        sessionStore
    )

    /**
     * Lazily created conversation cache.
     */
    private val conversationCacheLazy = lazy { createConversationCache(this) }

    /**
     * Lazily created conversation repository.
     */
    private val suggestionServiceLazy = lazy { createSessionManager(this, application) }

    /**
     * Lazily created live chat manager.
     */
    private val personalizerLazy = lazy { createConversationService(this) }

    /**
     * Lazily created auto-suggest handler.
     */
    private val conversationCacheProviderLazy =
        lazy { createSuggestionService(this) }

    /**
     * Lazily created repo logger holder.
     */
    private val sessionManagerLazy = lazy { createPersonalizer(this) }


    /**
     * The conversation cache, created on first use.
     */
    private val conversationCache by conversationCacheLazy

    /**
     * Websocket holder, only created when [enabled] is set.
     */
    private val offlineSync: OfflineSync? = when {
        // Evaluated once, during construction, using [enabled] as it stands at that point. When
        // true, reading conversationCache here builds that lazy cache immediately instead of on
        // first use.
        enabled -> WebSocketDomainHolder(
            scope = scope,
            ccpSocket = BitmapHelper(
                scope = scope,
                ccpClient = RemoteApiClient(cogConfig.dataStore),
                sessionStore = sessionStore,
                cache = conversationCache
            )
        )

        else -> null
    }

    /**
     * Runs after every property initializer above, so all eager fields already exist here. None of
     * the lazy services are built by this block.
     */
    init {
        // Emit the initial status
        scope.d(dispatcher) {
            cogState.initStatusFlow.emit(CogInitStatus.NOT_INITIALIZED)
        }
        // Hand-off logging:
        logger.startLogging()
        // Logging and telemetry forwarding start at construction, whether or not any facade
        // service is ever read.
        analytics.startForwarding()
    }

    /**
     * Creates the `ConversationCache` instance.
     */
    private fun createConversationCache(cogClient: CognitiveClient2): ConversationCache {
        // Runs at most once per client through conversationCacheLazy. Kotlin's default
        // synchronized lazy keeps concurrent first reads from building two caches.
        val autoSuggestRepoHolder = AutoSuggestRepoHolder(cogClient.conversationRepository)
        return ConversationCache(
            initSessionInfoHolder = cogClient.cogConfig.configRepository,
            clientInfo = cogClient.cogConfig.sessionStore,
            coroutineScope = cogClient.scope,
            autoSuggestRepoHolder = autoSuggestRepoHolder
        )
    }

    /**
     * Creates the auto-suggest handler.
     */
    private fun createSuggestionService(cogClient: CognitiveClient2): AutoSuggestHandler {
        return AutoSuggestHandler(
            conversationRepository = cogClient.conversationRepository,
            repoHolder = cogClient.cogConfig.configRepository,
            toggleCache = cogClient.toggleStore,
            eventLogger = cogClient.cogConfig.eventRepository
        )
    }

    /**
     * Creates the live chat manager instance.
     */
    private fun createConversationService(cogClient: CognitiveClient2): LiveChatManager {
        // Reading conversationCache here builds the cache on the first liveChat access if nothing
        // has built it yet.
        return LiveChatManager(
            ccpRepository = cogClient.cogConfig.dataStore,
            coroutineScope = cogClient.scope,
            configRepository = cogClient.cogConfig.configRepository,
            conversationCache = cogClient.conversationCache,
            clientInfo = cogClient.sessionStore,
            isDebug = cogClient.cogConfig.isDebug,
            eventRepository = cogClient.cogConfig.eventRepository
        )
    }

    /**
     * Creates the repo logger holder.
     */
    private fun createPersonalizer(cogClient: CognitiveClient2): RepoLoggerHolder {
        return RepoLoggerHolder(
            moduleRegistry = ModuleRegistry(
                ccpRepository = cogClient.cogConfig.dataStore,
                sessionStore = cogClient.sessionStore
            ),
            eventLogger = cogClient.cogConfig.eventRepository
        )
    }

    /**
     * Creates the conversation repository.
     */
    private fun createSessionManager(cogClient: CognitiveClient2, application: Application): ConversationRepository {
        // Also reads conversationCache, so the first conversation access can build the cache too.
        // The lazy wrapper means DefaultStorage is created only once.
        return ConversationRepository(
            applicationContext = CogStateModule(
                    appCoroutineScope = cogClient.scope,
                    sessionInfoHolder = cogClient.cogState,
                    configRepository = cogClient.cogConfig,
                    cache = cogClient.conversationCache,
                    clientInfo = cogClient.sessionStore,
                    storage = DefaultStorage(application = application)
            ),
            coroutineScope = cogClient.scope
        )
    }

    /**
     * Lazily initialized conversation repository.
     */
    override val conversation: ConversationApi
        get() = suggestionServiceLazy.value

    /**
     * Lazily initialized auto-suggest handler.
     */
    override val autoSuggest: AutoSuggestService
        get() = conversationCacheProviderLazy.value

    /**
     * Lazily initialized live chat manager.
     */
    override val liveChat: LiveChatApi
        get() = personalizerLazy.value

    /**
     * Session context taken from the config.
     */
    override val session: CognitiveContext
        get() = cogConfig.configRepository

    /**
     * Configurer taken from the config.
     */
    override val configurer: CognitiveSdkConfigurer
        get() = cogConfig.sessionStore
}
