/*
 * Holds a read-only integer log level together with a flag that turns logging on or off.
 */
package app.config2

class LogConfig(
    val logLevel: Int,
    val isLoggingEnabled: Boolean
)
