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

import cognitive.client.AutoSuggestService
import cognitive.client.CognitiveContext
import cognitive.client.CognitiveSdkConfigurer
import cognitive.client.CognitiveSdkFacade
import cognitive.client.ConversationApi
import cognitive.client.LiveChatApi

import com.solberia.cognitive.sdk.core.models.init.CogInitStatus
import com.solberia.cognitive.sdk.modules.cache.AutoSuggestRepoHolder
import com.solberia.cognitive.sdk.modules.cache.ConversationCache

import config.endpoints.CcpUrlProvider

import toggle.cache.ToggleCache

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Implements the SDK facade.
 */
internal class CognitiveSdkFacadeImpl(
    private val cogConfig: CognitiveClient,
    private val cogState: CogState,
    application: Application,
    private val scope: CoroutineScope = MainScope(),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CognitiveSdkFacade {

    /**
     * Whether the websocket is enabled or not.
     */
    private var enabled = false

    /**
     * Declared before autoSuggestRepository and the lazies that use it. Kotlin runs property
     * initializers in declaration order, so moving this below one of its users would hand that
     * user null.
     */
    private val urlProvider = CcpUrlProvider(cogConfig.getStateHolder())

    /**
     * Built from a copy of the toggles taken at construction. It must stay above analytics and
     * autoSuggestRepository, which both receive it.
     */
    private val toggleStore = ToggleCache(toggles = cogConfig.getCogToggles().toMap(), config = cogConfig)

    private val logger = LogPrinter(cogConfig.getLogger(), scope, cogConfig.isDebug())

    private val analytics =
        TelemetryForwarder(cogConfig.getLogger(), scope, cogConfig.getEventLogger(), toggleStore)

    /**
     * This single instance is shared by the conversation cache and the auto-suggest handler, so
     * both work against the same repository.
     */
    private val autoSuggestRepository = AutoSuggestRepositoryImpl(
        cogConfig.getHostApi(),
        cogConfig.getStateHolder(),
        toggleStore,
        urlProvider
    )

    /**
     * Lazily created conversation cache.
     */
    private val conversationCacheLazy = lazy { createConversationCache(this) }

    /**
     * Lazily created conversation repository.
     */
    private val conversationRepositoryLazy = lazy { createConversationRepository(this, application) }

    /**
     * Lazily created live chat manager.
     */
    private val liveChatManagerLazy = lazy { createLiveChatManager(this) }

    /**
     * Lazily created auto-suggest handler.
     */
    private val autoSuggestHandlerLazy =
        lazy { createAutoSuggestHandler(this) }

    /**
     * Lazily created repo logger holder.
     */
    private val repoLoggerHolderLazy = lazy { createRepoLoggerHolder(this) }


    /**
     * The conversation cache, created on first use.
     */
    private val conversationCache by conversationCacheLazy

    /**
     * Runs after every property initializer above, so all eager fields already exist here. None of
     * the lazy services are built by this block.
     */
    init {
        // Emit the initial status
        scope.launch(dispatcher) {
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
    private fun createConversationCache(cogClient: CognitiveSdkFacadeImpl): ConversationCache {
        // Runs at most once per client through conversationCacheLazy. Kotlin's default
        // synchronized lazy keeps concurrent first reads from building two caches.
        val autoSuggestRepoHolder = AutoSuggestRepoHolder(cogClient.autoSuggestRepository)
        return ConversationCache(
            cogStateCache = cogClient.cogConfig.getStateHolder(),
            cogStateUpdater = cogClient.cogConfig.getConfigFlows(),
            scope = cogClient.scope,
            autoSuggestRepoHolder = autoSuggestRepoHolder
        )
    }

    /**
     * Creates the auto-suggest handler.
     */
    private fun createAutoSuggestHandler(cogClient: CognitiveSdkFacadeImpl): AutoSuggestHandler {
        return AutoSuggestHandler(
            repo = cogClient.autoSuggestRepository,
            cogStateModule = cogClient.cogConfig.getStateHolder(),
            toggleModule = cogClient.toggleStore,
            logger = cogClient.cogConfig.getLogger()
        )
    }

    /**
     * Creates the live chat manager instance.
     */
    private fun createLiveChatManager(cogClient: CognitiveSdkFacadeImpl): LiveChatManager {
        // Reading conversationCache here builds the cache on the first liveChat access if nothing
        // has built it yet.
        return LiveChatManager(
            networking = cogClient.cogConfig.getHostApi(),
            scope = cogClient.scope,
            cogStateCache = cogClient.cogConfig.getStateHolder(),
            conversationCache = cogClient.conversationCache,
            environmentModule = cogClient.urlProvider,
            isDebug = cogClient.cogConfig.isDebug(),
            loggingModule = cogClient.cogConfig.getLogger()
        )
    }

    /**
     * Creates the repo logger holder.
     */
    private fun createRepoLoggerHolder(cogClient: CognitiveSdkFacadeImpl): RepoLoggerHolder {
        return RepoLoggerHolder(
            repo = ModuleRegistry(
                networking = cogClient.cogConfig.getHostApi(),
                environmentModule = cogClient.urlProvider
            ),
            logger = cogClient.cogConfig.getLogger()
        )
    }

    /**
     * Creates the conversation repository.
     */
    private fun createConversationRepository(cogClient: CognitiveSdkFacadeImpl, application: Application): ConversationRepository {
        // Also reads conversationCache, so the first conversation access can build the cache too.
        // The lazy wrapper means DefaultStorage is created only once.
        return ConversationRepository(
            conversationDomain = livechat.ConversationRepository(
                    scope = cogClient.scope,
                    state = cogClient.cogState,
                    cogConfig = cogClient.cogConfig,
                    conversationCache = cogClient.conversationCache,
                    environmentModule = cogClient.urlProvider,
                    databaseSupplier = DefaultStorage(context = application)
            ),
            scope = cogClient.scope
        )
    }

    /**
     * Lazily initialized conversation repository.
     */
    override val conversation: ConversationApi
        get() = conversationRepositoryLazy.value

    /**
     * Lazily initialized auto-suggest handler.
     */
    override val autoSuggest: AutoSuggestService
        get() = autoSuggestHandlerLazy.value

    /**
     * Lazily initialized live chat manager.
     */
    override val liveChat: LiveChatApi
        get() = liveChatManagerLazy.value

    /**
     * Session context taken from the config.
     */
    override val session: CognitiveContext
        get() = cogConfig.getStateHolder()

    /**
     * Configurer taken from the config.
     */
    override val configurer: CognitiveSdkConfigurer
        get() = cogConfig.getConfigFlows()
}
