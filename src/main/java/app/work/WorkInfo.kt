/*
 * A snapshot of a work and its status, stamped with epoch milliseconds when it is built.
 */
package app.work

import kotlinx.datetime.Clock

@Suppress("unused")
data class WorkInfo(
    val work: Work,
    val status: WorkStatus,
    val statusUpdatedTime: Long = Clock.System.now().toEpochMilliseconds()
)
