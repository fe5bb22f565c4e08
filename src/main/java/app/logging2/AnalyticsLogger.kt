/*
 * Logger contract for recording a named analytics event with optional string parameters.
 */
package app.logging2

interface AnalyticsLogger: Logger {
    fun logEvent(event: String, parameters: Map<String, String>?)
}
