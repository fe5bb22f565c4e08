package savedstate.util

/**
 * Throws an error with the given message.
 */
@PublishedApi
@Suppress("NOTHING_TO_INLINE")
internal inline fun error(message: String): Nothing {
    // Nothing as return type tells the compiler callers never continue past this.
    throw IllegalStateException(message)
}
