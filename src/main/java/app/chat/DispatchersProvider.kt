package app.chat

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Simple group of dispatchers that are used in the application
 *
 * @param [io] Coroutine dispatcher for I/O
 * @param [main] Coroutine dispatcher for main thread
 */
data class DispatchersProvider(
    val io: CoroutineDispatcher = Dispatchers.IO,
    val main: CoroutineDispatcher = Dispatchers.Main
)
