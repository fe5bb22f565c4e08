package app.error3

import app.personalinfo.errors.LogLevel

/**
 * ErrorCode is an interface that defines the contract for error codes used in the system.
 * It provides a property for retrieving the error code and a default method that builds
 * the parameters used in error logging.
 */
interface ErrorCode {
    /**
     * Each implementation supplies its own code; toLogParams puts it under "errorCode" next to the
     * log level's enum name.
     */
    val errorCode: String

    /**
     * Converts the current error instance into a map of log parameters for logging purposes.
     *
     * @param logLevel The log level of the log entry.
     * @return A map of log parameters.
     */
    fun toLogParams(logLevel: LogLevel): Map<String, String> = mapOf(
        "logLevel" to logLevel.name,
        "errorCode" to errorCode
    )
}
