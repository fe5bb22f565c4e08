/*
 * Each helper throws a standard exception with the given message; only illegalStateError is typed
 * Nothing, so callers can use it as an expression that ends flow.
 */
package app.exceptions

fun failIllegalArgument(message: String) {
    throw IllegalArgumentException(message)
}

fun failIllegalState(message: String) {
    throw IllegalStateException(message)
}

fun illegalStateError(message: String): Nothing {
    throw IllegalStateException(message)
}

fun failIndexOutOfBounds(message: String) {
    throw IndexOutOfBoundsException(message)
}

fun failUnsupported(message: String) {
    throw UnsupportedOperationException(message)
}
