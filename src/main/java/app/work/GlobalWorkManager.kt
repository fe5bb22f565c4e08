/*
 * Builds GlobalWorkImpl instances whose callbacks first store the latest work and status in one
 * shared pending slot and then call the caller's callback.
 */
package app.work

import kotlinx.coroutines.flow.MutableStateFlow

object GlobalWorkManager : GlobalWorkFactory {

    private val pending: MutableStateFlow<WorkInfo?> = MutableStateFlow(null)

    private fun wrappedCallback(
        callback: (work: Work, status: WorkStatus) -> Unit
    ): (work: Work, status: WorkStatus) -> Unit {
        return { work, status -> updateAndNotify(callback, work, status) }
    }

    private fun updateAndNotify(
        callback: (work: Work, status: WorkStatus) -> Unit,
        work: Work,
        status: WorkStatus
    ) {
        // Record the latest status first, then notify; failures of the callback are ignored.
        while(true) {
            val current = pending.value

            // Retries until the swap succeeds, so each concurrent update replaces the slot and the
            // last successful swap wins.
            if (pending.compareAndSet(current, WorkInfo(work = work, status = status))) break
        }

        runCatching {
            callback(work, status)
        }
    }

    override fun create(
        id: Any,
        callback: (work: Work, status: WorkStatus) -> Unit
    ): GlobalWork {
        // GlobalWorkImpl's init also reports Created through this wrapper, so pending changes as
        // soon as a work is created.
        return GlobalWorkImpl(id, wrappedCallback(callback))
    }
}
