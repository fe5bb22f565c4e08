/*
 * Turns a flow into a flow of Result values, so an upstream exception arrives as data instead of
 * being thrown to the collector.
 */
package flow.errors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

public fun <T> Flow<T>.catchAsResult(onError: (Throwable) -> Unit = ::ignoreError): Flow<Result<T>> =
    this
        .map { Result.success(it) }
        .catch {
            onError(it)
            // Emitted once, after the handler runs; the flow then completes with no further
            // values.
            emit(Result.failure(it))
        }

/** Default error handler that does nothing. */
private fun ignoreError(error: Throwable) {
}
