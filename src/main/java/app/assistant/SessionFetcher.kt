/*
 * Reads the current UserSession straight from a StateFlow without waiting for a new emission, and
 * returns null when the flow holds null.
 */
package app.assistant

import kotlinx.coroutines.flow.StateFlow

class SessionFetcher(private val userSessionState: StateFlow<UserSession?>) : suspend () -> UserSession?  {
    override suspend fun invoke(): UserSession? {
        return userSessionState.value
    }
}
