package app.assistant

import app.container.TypeKey
import app.container.getSharedContainer
import cognitive.client.CognitiveSdkFacade
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Resolved on the first getSessionHolder call. If the lookup throws, lazy stores nothing and the
 * next access retries.
 */
private val sharedSessionHolder: AssistantSessionHolder by lazy {
    resolveSessionHolder()
}

/**
 * Throws IllegalArgumentException when the shared container holds no AssistantSessionHolder.
 */
private fun resolveSessionHolder(): AssistantSessionHolder {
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
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): AssistantSessionHolder {
    // A provided faConfig.cogFeature is preferred over building a new SDK config.
    // The holder is returned but not added to the container that getSessionHolder reads.
    return AssistantSessionHolder(
        faConfig = faConfig,
        ioDispatcher = ioDispatcher,
        faCogFeature = faCogFeature
    )
}

/**
 * After the first successful lookup, every call returns the same instance.
 */
fun getSessionHolder(): AssistantSessionHolder {
    return sharedSessionHolder
}
