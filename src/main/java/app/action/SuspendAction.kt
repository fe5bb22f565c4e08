package app.action

import app.config.cache.ConfigWrapper

/**
 * Interface for handling actions that require execution within a coroutine scope.
 *
 * Implementing classes should override the execute method to define the specific
 * action that needs to be performed asynchronously, and handle to process a [ConfigWrapper].
 */
interface SuspendAction {

    suspend fun execute()

    /**
     * Both functions are suspending, so callers must invoke them from a coroutine or another
     * suspend function.
     */
    suspend fun handle(wrapper: ConfigWrapper)
}
