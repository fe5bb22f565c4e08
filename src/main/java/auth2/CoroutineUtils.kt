package auth2

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the continuation with [value] if it is still active.
 */
fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    // Late callbacks after cancellation or completion are dropped instead of resuming a second
    // time.
    if (isActive) {
        resume(value)
    }
}
