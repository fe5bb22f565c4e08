package app.work

/**
 * Adds a readable status; finishing through Work updates what this returns.
 */
sealed interface GlobalWork : Work {
    /**
     * Returns the current status of the work.
     *
     * This exposes the most recent state of the work without triggering
     * any observers or causing notifications.
     */
    val status: WorkStatus
}
