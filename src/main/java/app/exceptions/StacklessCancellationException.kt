package app.exceptions

import java.util.concurrent.CancellationException

/**
 * Cancellation is thrown often as control flow, so instances skip stack capture.
 */
internal abstract class StacklessCancellationException(message: String? = null) : CancellationException(message) {
    override fun fillInStackTrace(): Throwable {
        // Skip capturing a stack trace; a shared empty one is used instead.
        stackTrace = getEmptyStackTrace()
        return this
    }
}
