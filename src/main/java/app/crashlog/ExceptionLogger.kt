package app.crashlog

/** Logger that receives the exceptions and breadcrumbs forwarded by [CrashReporter]. */
@Deprecated("removed after migration")
interface ExceptionLogger : CrashLogger {
	/** Records a non-fatal exception together with the given keys. */
	fun recordException(throwable: Throwable, keys: Map<String, String>)

	/** Leaves a breadcrumb attributed to [clazz]. */
	fun leaveBreadcrumb(clazz: Class<*>, breadcrumb: String)
}
