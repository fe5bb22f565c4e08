package app.personalinfo.errors

import app.logging2.AppLogger
import app.module.PersonalInfoModule

/**
 * Looks up the logger from PersonalInfoModule each time it is called.
 */
fun errorLogger(): AppLogger =
    PersonalInfoModule.logger()

/**
 * Records [throwable] with the log fields of a [LoggableError] (see [LoggableError.LogEventFactory]).
 */
fun AppLogger.log(throwable: Throwable, fields: Map<String, String>) = recordException(throwable, fields)
