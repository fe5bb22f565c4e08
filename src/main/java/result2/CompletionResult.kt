package result2

sealed interface CompletionResult<out T> {
    fun toResult(): Result<T> = when (this) {
        is Success -> Result.success(data)
        is CompletionError -> Result.failure(throwable)
    }

    data class Success<out T>(val data: T) : CompletionResult<T>
    /**
     * As a CompletionResult<Nothing>, one error value can stand for a failure of any type.
     */
    data class CompletionError(val throwable: Throwable) : CompletionResult<Nothing>

    companion object {
        fun <T> success(value: T): CompletionResult<T> = Success(value)
        /**
         * A null message falls back to a generic text.
         */
        fun <T> failure(message: String?): CompletionResult<T> = CompletionError(Exception(message ?: "An unknown error occurred"))
    }
}
