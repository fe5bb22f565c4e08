package app.coroutine

import Uj.CoroutineDispatcher
import Uj.Dispatchers

/**
 * Holder for the default [CoroutineDispatcher]s used by [CoroutinesConfig].
 */
object DefaultDispatchers {
    /** Default UI dispatcher. */
    val defaultUiDispatcher: CoroutineDispatcher = Dispatchers.Main

    /** Default task dispatcher. */
    val defaultTaskDispatcher: CoroutineDispatcher = Dispatchers.b()
}
