/*
 * Levels whose name LoggableError.toLog writes under "logLevel".
 */
package app.personalinfo.errors

enum class LogLevel {
    INFO,
    ERROR,
}
