package result2

sealed interface Result2<out T> {
    fun toResult(): Result<T> = when (this) {
        is Success -> Result.success(data)
        is CompletionError -> Result.failure(throwable)
    }

    data class Success<out T>(val data: T) : Result2<T>
    /**
     * As a Result2<Nothing>, one error value can stand for a failure of any type.
     */
    data class CompletionError(val throwable: Throwable) : Result2<Nothing>

    companion object {
        fun <T> success(value: T): Result2<T> = Success(value)
        /**
         * A null message falls back to a generic text.
         */
        fun <T> failure(message: String?): Result2<T> = CompletionError(Exception(message ?: "An unknown error occurred"))
    }
}
