package app.coroutine

import kotlinx.coroutines.Job

/**
 * Creates a [CoroutineRunner] from this config with an optional root [job].
 * Each call to [CoroutineRunner.launch] runs its task in a fresh coroutine scope with its own [Job],
 * so a failure in one task does not cancel other in-flight tasks.
 *
 * Completion of the root [job] cancels all tasks launched by this runner.
 */
fun CoroutinesConfig.createScope(job: Job = Job()): CoroutineRunner =
    TrackingScope(this, job)
