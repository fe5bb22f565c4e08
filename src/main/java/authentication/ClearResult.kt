package authentication

/**
 * The [ClearResult] represents the two possible results of a clear operation.
 */
enum class ClearResult {
    /**
     * The clear succeeded.
     */
    SuccessfulClear,

    /**
     * The clear failed.
     */
    ErrorClear,
}
