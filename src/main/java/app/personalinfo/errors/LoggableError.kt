package app.personalinfo.errors

/**
 * The [toLog] method will not return verbose error information.  Only the log level and
 * [errorCode] are included in logs.
 *
 * The error class [LoggableError] should be interfaced from a sealed class model of errors to
 * restrict errors to only what is expected.
 */
interface LoggableError {
    /**
     * The only error detail toLog emits, so it should stay short and stable.
     */
    val errorCode: String

    /**
     * Returns the log level and the error code as a [Map].
     */
    fun toLog(logLevel: LogLevel = LogLevel.ERROR): Map<String, String> =
        mapOf(
            "logLevel" to logLevel.name,
            "errorCode" to errorCode,
        )

    /**
     * Builds the log fields of an error: [toLog] at its default level.
     */
    companion object LogEventFactory {
        fun create(error: LoggableError): Map<String, String> = error.toLog()

        fun of(error: LoggableError): Map<String, String> = create(error)
    }
}
