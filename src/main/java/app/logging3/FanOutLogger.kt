/*
 * Forwards each logging call to every registered logger that implements the matching
 * sub-interface: crash calls to CrashLogger, events to AnalyticsLogger, messages to MessageLogger
 * and named calls to ScreenLogger. Breadcrumbs, event names and map values go through redact
 * first, while exceptions, messages and names pass unchanged. A failure in one logger is caught
 * and discarded, so the rest still run.
 */
package app.logging3

import app.logging2.AnalyticsLogger
import app.logging2.AppLogger
import app.logging2.CrashLogger
import app.logging2.LogLevel
import app.logging2.Logger
import app.logging2.MessageLogger
import app.logging2.ScreenLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * Fans every call to *all* registered loggers of the matching sub-type. Each
 * call runs inside its own `runCatching` so one crashing logger can't prevent
 * the others from firing.
 */
object FanOutLogger : AppLogger {

    /**
     * A concurrent key set lets addLogger run while a call is iterating, and adding the same
     * logger twice keeps one entry, so it is called once.
     */
    private val loggers: MutableSet<Logger> = ConcurrentHashMap.newKeySet()

    fun addLogger(logger: Logger) {
        loggers.add(logger)
    }

    override fun leaveBreadcrumb(
        clazz: Class<*>,
        breadcrumb: String,
    ) {
        // A breadcrumb with no level goes through the same path at DEBUG, so it is redacted too.
        logBreadcrumbWithLevel(clazz, breadcrumb, LogLevel.DEBUG)
    }

    override fun recordException(
        throwable: Throwable,
        keys: Map<String, String>,
    ) {
        // Only the map values are redacted; the keys are forwarded as given.
        loggers.filterIsInstance<CrashLogger>()
            .forEach { runCatching { it.recordException(throwable, keys.mapValues { entry -> redact(entry.value) }) } }
    }

    override fun recordException(throwable: Throwable) {
        loggers.filterIsInstance<CrashLogger>()
            .forEach { runCatching { it.recordException(throwable) } }
    }

    override fun logEvent(
        event: String,
        parameters: Map<String, String>?,
    ) {
        // A null parameter map stays null; otherwise each value is redacted, and so is the event
        // name.
        loggers.filterIsInstance<AnalyticsLogger>()
            .forEach { runCatching { it.logEvent(redact(event), parameters?.mapValues { (_, v) -> redact(v) }) } }
    }

    override fun logMessages(
        tag: Any,
        vararg messages: Any,
    ) {
        // The messages are passed on as separate arguments.
        loggers.filterIsInstance<MessageLogger>()
            .forEach { runCatching { it.logMessages(tag, *messages) } }
    }

    override fun logNamedEvent(name: String) {
        loggers.filterIsInstance<ScreenLogger>()
            .forEach { runCatching { it.logNamedEvent(name) } }
    }

    override fun logNamedError(name: String) {
        loggers.filterIsInstance<ScreenLogger>()
            .forEach { runCatching { it.logNamedError(name) } }
    }

    override fun logNamedWarning(name: String) {
        loggers.filterIsInstance<ScreenLogger>()
            .forEach { runCatching { it.logNamedWarning(name) } }
    }

    override fun logNamedInfo(name: String) {
        loggers.filterIsInstance<ScreenLogger>()
            .forEach { runCatching { it.logNamedInfo(name) } }
    }

    override fun logBreadcrumbWithLevel(
        clazz: Class<*>,
        breadcrumb: String,
        level: LogLevel,
    ) {
        loggers.filterIsInstance<CrashLogger>()
            .forEach { runCatching { it.logBreadcrumbWithLevel(clazz, redact(breadcrumb), level) } }
    }
}
