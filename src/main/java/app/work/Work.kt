package app.work

/**
 * Implementations must be a subtype declared in this package, since the interface is sealed.
 */
sealed interface Work {
    /**
     * Marks this work as done and reports the new status.
     */
    fun finish()
}
