package app.crashlog

/** Marker type for loggers registered with [CrashReporter]. */
@Deprecated("removed after migration")
interface CrashLogger
