package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Runs a task in a coroutine and hands its result to [onSuccess] or its error to [onFailure].
 */
interface CoroutineRunner {
    fun <O> launch(
        onSuccess: suspend (O) -> Unit,
        onFailure: suspend (Throwable) -> Unit,
        block: suspend CoroutineScope.() -> O
    ): Job
}
