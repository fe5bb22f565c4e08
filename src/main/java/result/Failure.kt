/*
 * Holds the exception of a failed Outcome, and getOrThrow rethrows it. Equality and hashing follow
 * the exception, so two failures match only when their exceptions are equal.
 */
package result

/**
 * Represents a failed result.
 *
 * @param exception the exception that caused the failure.
 */
internal class Failure<T>(
    val exception: Exception,
) : Outcome<T>() {

    override val isSuccess: Boolean = false
    override val isFailure: Boolean = true

    override fun getOrThrow(): T {
        throw exception
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Failure<*>) return false

        // Exceptions compare by identity unless their class overrides equals.
        return exception == other.exception
    }

    override fun hashCode(): Int {
        return exception.hashCode()
    }

    override fun toString(): String {
        return "Failure(e=$exception)"
    }
}
