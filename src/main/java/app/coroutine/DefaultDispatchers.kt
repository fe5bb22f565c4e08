package app.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Holder for the default [CoroutineDispatcher]s used by [CoroutinesConfig].
 */
object DefaultDispatchers {
    /** Default UI dispatcher. */
    val defaultUiDispatcher: CoroutineDispatcher = Dispatchers.Main

    /** Default task dispatcher. */
    val defaultTaskDispatcher: CoroutineDispatcher = Dispatchers.IO
}
