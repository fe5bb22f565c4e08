package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Thread-safe [CoroutineRunner] implementation that tracks active child [Job]s.
 *
 * - **Atomic job tracking via [MutableStateFlow].** All mutations to [activeJobs] go through
 *   [update], which is a compare-and-set loop that is safe under concurrent calls from any thread.
 *
 * - **Root Job is respected.** Completion of the root [job] passed to the factory cancels
 *   every child that was registered via [addJob].
 *
 * @param config The coroutine configuration (dispatchers and exception handler).
 * @param job    Root job. Its completion cancels all tracked children.
 */
internal class TrackingScope(
    private val config: CoroutinesConfig,
    private val job: Job
) : CoroutineRunner {

    private val activeJobs = MutableStateFlow<Set<Job>>(emptySet())

    init {
        // When the root job completes, cancel all tracked children.
        job.invokeOnCompletion { cancelChildren() }
    }

    private fun cancelChildren() {
        activeJobs.value.forEach { child -> child.cancel() }
    }

    /**
     * Atomically adds [job] to [activeJobs] and removes it when it completes.
     * Returns the same [job] so call sites can keep a reference if needed.
     */
    private fun addJob(job: Job): Job {
        activeJobs.update { current -> current + job }
        // Removal on completion keeps activeJobs limited to unfinished jobs.
        job.invokeOnCompletion { cause -> removeJob(job, cause) }
        return job
    }

    private fun removeJob(job: Job, @Suppress("UNUSED_PARAMETER") cause: Throwable?) {
        activeJobs.update { current -> current - job }
    }

    override fun <O> launch(
        onSuccess: suspend (O) -> Unit,
        onFailure: suspend (Throwable) -> Unit,
        block: suspend CoroutineScope.() -> O
    ): Job {
        // Once the root job is cancelled or completed, nothing is launched and the root job itself
        // is returned as the handle.
        if (job.isCancelled || job.isCompleted) {
            return job
        }

        // This scope has no parent, so one task failing does not cancel the others; root
        // cancellation reaches it only through activeJobs.
        val scope = CoroutineScope(
            taskDispatcher + config.exceptionHandler
        )

        return addJob(
            scope.launch {
                // Failures of block are captured here so they reach onFailure, after the exception
                // handler has been given the same error.
                val result = runCatching { block() }
                result.exceptionOrNull()?.let {
                    config.exceptionHandler.handleException(coroutineContext, it)
                }

                // A cancelled task delivers neither callback.
                if (!isActive) {
                    return@launch
                }

                withContext(uiDispatcher) {
                    // Checked again because cancellation can arrive while switching to the UI
                    // dispatcher.
                    if (!isActive) {
                        return@withContext
                    }
                    result.fold(
                        onSuccess = { value -> onSuccess(value) },
                        onFailure = { error -> onFailure(error) }
                    )
                }
            }
        ).also { child -> if (job.isCancelled || job.isCompleted) child.cancel() }
    }

    val taskDispatcher get() = config.taskDispatcher
    val uiDispatcher get() = config.uiDispatcher
}
