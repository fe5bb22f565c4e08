/*
 * Records exceptions, optionally with string keys, and class-tagged breadcrumbs, optionally at a
 * given LogLevel.
 */
package app.logging2

interface CrashLogger: Logger {
    fun recordException(throwable: Throwable, keys: Map<String, String>)
    fun leaveBreadcrumb(clazz: Class<*>, breadcrumb: String)
    fun recordException(e: Throwable)
    fun logBreadcrumbWithLevel(clazz: Class<*>, breadcrumb: String, level: LogLevel)
}
