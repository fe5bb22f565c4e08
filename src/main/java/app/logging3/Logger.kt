package app.logging3

import app.logging2.AppLogger

/**
 * Static access to the registered [AppLogger] for classes that have no logger injected.
 * Calls are dropped until an aggregator is set.
 */
object Logger {
    /**
     * Only the most recent aggregator is kept; calls are dropped while it is null.
     */
    private var aggregator: AppLogger? = null

    fun setAggregator(loggerAggregator: AppLogger) {
        aggregator = loggerAggregator
    }

    fun logException(e: Exception) {
        aggregator?.recordException(e)
    }

    fun logTagged(tag: Class<*>, message: String) {
        aggregator?.leaveBreadcrumb(tag, message)
    }
}
