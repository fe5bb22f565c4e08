/*
 * Creates GlobalWork instances; the one-argument overload uses the subject as the id and passes a
 * callback that ignores every status report.
 */
package app.work

sealed interface GlobalWorkFactory {
    fun create(subject: String): GlobalWork {
        return run {
            create(
                id = subject,
                callback = { work, status -> }
            )
        }
    }

    fun create(
        id: Any,
        callback: (work: Work, status: WorkStatus) -> Unit
    ): GlobalWork
}
