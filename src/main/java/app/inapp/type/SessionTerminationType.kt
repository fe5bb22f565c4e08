/*
 * The reasons a test in-app session ends: a timeout or a new session starting.
 */
package app.inapp.type

enum class SessionTerminationType {
    SESSION_TIMEOUT,
    NEW_SESSION_STARTED
}
