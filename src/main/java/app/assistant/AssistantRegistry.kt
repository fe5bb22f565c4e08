package app.assistant

import app.chat.ConversationRepoConfig
import app.chat.LiveChatManager
import app.container.TypeKey
import app.container.getSharedContainer
import cognitive.client.CognitiveSdkFacade
import com.solberia.fidelityassistant.data.db.InMemoryDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import messaging.cache.VirtualAssistantMessageCache
import messaging.cache.VirtualAssistantMessageCacheImpl

/**
 * Resolved on the first getSessionHolder call. If the lookup throws, lazy stores nothing and the
 * next access retries.
 */
private val getOrInitializeFactory: AssistantSessionHolder by lazy {
    resolveFactory()
}

/**
 * Throws IllegalArgumentException when the shared container holds no AssistantSessionHolder.
 */
private fun resolveFactory(): AssistantSessionHolder {
    val container = getSharedContainer()
    val type = TypeKey(AssistantSessionHolder::class)
    return container.getOrLog(type) {}
        ?: throw IllegalArgumentException("There is no instance of ${AssistantSessionHolder::class.qualifiedName} added in the container")
}

/**
 * Creates a new session holder; missing dependencies are built from [faConfig].
 */
fun createSessionHolder(
    faConfig: FAConfig,
    faCogFeature: CognitiveSdkFacade = faConfig.cogFeature ?: createSdkConfig(faConfig),
    faRepository: VirtualAssistantMessageCache = VirtualAssistantMessageCacheImpl(
        virtualAssistantMessageDao = InMemoryDatabase.provider.get(faConfig.application)
            .userSessionDao(),
        userSession = faConfig.userSessionState
    ),
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): AssistantSessionHolder {
    // Each call creates a new LiveChatManager, even if a holder already exists. A provided
    // faConfig.cogFeature is preferred over building a new SDK config.
    val conversationRepository: LiveChatManager = LiveChatManager.factory.create(
            ConversationRepoConfig(
                cogFeature = faCogFeature,
                scope = faConfig.scope,
                fAConfiguration = faConfig.faConfiguration.value,
                application = faConfig.application,
                updateContextReset = faConfig.loadExperiences,
                featureEnabledInLaunchDarkly = faConfig.featureEnabledInLaunchDarkly,
                userSessionState = faConfig.userSessionState
            )
        )
    // The holder is returned but not added to the container that getSessionHolder reads.
    return AssistantSessionHolder(
        faConfig = faConfig,
        ioDispatcher = ioDispatcher,
        faRepository = faRepository,
        faCogFeature = faCogFeature,
        fAConversationRepository = conversationRepository
    )
}

/**
 * After the first successful lookup, every call returns the same instance.
 */
fun getSessionHolder(): AssistantSessionHolder {
    return getOrInitializeFactory
}
