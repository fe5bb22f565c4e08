/*
 * Wraps the value of a successful Outcome, which getOrThrow returns as is. Equality and hashing
 * follow the value.
 */
package result

/**
 * Represents a successful result.
 *
 * @param value the value of the successful result.
 */
internal class Success<T>(
    val value: T,
) : Outcome<T>() {

    override val isSuccess: Boolean = true
    override val isFailure: Boolean = false

    override fun getOrThrow(): T {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Type arguments are erased here, so Success<Int>(1) equals a Success<Any>(1).
        if (other !is Success<*>) return false

        return value == other.value
    }

    override fun hashCode(): Int {
        // A null value hashes to 0, which stays consistent with equals treating two null values as
        // equal.
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Success(value=$value)"
    }
}
