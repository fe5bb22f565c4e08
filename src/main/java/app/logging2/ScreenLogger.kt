/*
 * Logs a single name as an event, error, warning or info entry.
 */
package app.logging2

interface ScreenLogger: Logger {
    fun logNamedEvent(name: String)
    fun logNamedError(name: String)
    fun logNamedWarning(name: String)
    fun logNamedInfo(name: String)
}
