package logging

import app.error3.ErrorCode
import app.logging2.AppLogger
import app.personalinfo.errors.LogLevel

/**
 * Records the security center's failures with their error codes.
 */
class Logger(private val delegate: AppLogger) {
    fun log(throwable: Throwable, error: ErrorCode) {
        delegate.recordException(throwable, error.toLogParams(LogLevel.ERROR))
    }

    fun logError(throwable: Throwable, error: ErrorCode) = log(throwable, error)
}
