package auth2

import Uj.M_2
import app.logging2.AppLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineErrorHandler(key: M_2.b_2, private val logger: AppLogger) :
    AbstractCoroutineContextElement(key), M_2 {

    override fun I0(context: CoroutineContext, exception: Throwable) {
        // The exception is only logged; it is not rethrown.
        logger.logException(exception)
    }
}
