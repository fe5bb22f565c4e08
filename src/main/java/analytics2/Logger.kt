package analytics2

/**
 * A use case interface for logging error messages in the system.
 */
interface Logger {
    /**
     * Tag and message default to empty; only throwable is required.
     */
    fun error(
        tag: String = "",
        message: String = "",
        throwable: Throwable,
    )
}
