/*
 * Work lifecycle: Created records its creation time in epoch milliseconds, and Done carries no
 * data.
 */
package app.work

import kotlinx.datetime.Clock

sealed interface WorkStatus {

    data class Created(
        private val time: Long = Clock.System.now().toEpochMilliseconds()
    ) : WorkStatus

    object Done : WorkStatus

}
