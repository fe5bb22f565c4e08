package app.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Configuration for a coroutine runner.
 * Defines dispatchers and exception handling for a set of coroutine jobs.
 */
data class CoroutinesConfig(
    /** Handles exceptions thrown inside coroutines. */
    val exceptionHandler: CoroutineExceptionHandler,
    /** Dispatcher used for UI-bound operations (e.g. delivering success/failure callbacks). */
    val uiDispatcher: CoroutineDispatcher = DefaultDispatchers.defaultUiDispatcher,
    /** Dispatcher used for task execution. */
    val taskDispatcher: CoroutineDispatcher = DefaultDispatchers.defaultTaskDispatcher,
)
