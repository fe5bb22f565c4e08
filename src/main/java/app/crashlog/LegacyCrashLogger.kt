/*
 * Exception logger kind that CrashReporter keeps only one of at a time.
 */
package app.crashlog

@Deprecated("removed after migration")
interface LegacyCrashLogger : ExceptionLogger
