package app.crashlog

@Deprecated("removed after migration")
object CrashReporter : ExceptionLogger, LegacyCrashLogger {
	/**
	 * A set, so adding an already registered logger changes nothing.
	 */
	private val loggers = mutableSetOf<CrashLogger>()

	override fun recordException(throwable: Throwable, keys: Map<String, String>) {
		// Failures are swallowed per logger, so one throwing logger never stops the others or
		// reaches the caller.
		loggers.filterIsInstance<ExceptionLogger>()
			.forEach { runCatching { it.recordException(throwable, keys) } }
	}

	override fun leaveBreadcrumb(clazz: Class<*>, breadcrumb: String) {
		loggers.filterIsInstance<ExceptionLogger>()
			.forEach { runCatching { it.leaveBreadcrumb(clazz, breadcrumb) } }
	}

	// Only one legacy logger is kept at a time; a new one replaces the previous ones.
	fun addLogger(logger: CrashLogger) {
		if (logger is LegacyCrashLogger) {
			loggers.removeAll(loggers.filterIsInstance<LegacyCrashLogger>())
		}
		loggers.add(logger)
	}
}
