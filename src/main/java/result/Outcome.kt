package result

/**
 * A class that represents the result of an operation that can succeed or fail.
 *
 * @param T the type of the value returned by a successful operation
 */
sealed class Outcome<T> {
    /**
     * Whether this outcome is a success.
     */
    abstract val isSuccess: Boolean

    /**
     * Whether this outcome is a failure.
     */
    abstract val isFailure: Boolean

    /**
     * Returns the contained value if this outcome is a success,
     * otherwise throws the contained exception.
     */
    abstract fun getOrThrow(): T

    /**
     * Empty companion object, so extension functions can be declared on Outcome.Companion; it
     * holds no members itself.
     */
    companion object
}
