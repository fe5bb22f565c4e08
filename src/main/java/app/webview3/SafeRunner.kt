/*
 * Runs a callback and catches anything it throws. Only on failure does it take a Session from
 * logger, record the message under an attribute named after utilName, and mark the session failed.
 */
package app.webview3

import analytics2.Session
import analytics2.markFailed

object SafeRunner {
    @JvmStatic
    fun runSafely(utilName: String, logger: () -> Session, util: () -> Unit): Unit {
        runCatching(util)
            .exceptionOrNull()
            ?.let {
                logger()
                    .apply { withAttribute("$utilName util threw exception", it.localizedMessage ?: "No localized Message") }
                    .markFailed()
            }


    }
}
