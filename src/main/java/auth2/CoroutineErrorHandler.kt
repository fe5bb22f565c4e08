/*
 * Coroutine exception handler that records every uncaught coroutine exception in the app logger,
 * under the context key it is given.
 */
package auth2

import app.logging2.AppLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key, private val logger: AppLogger) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // It only records the exception and does not rethrow it.
        logger.recordException(exception)
    }
}
