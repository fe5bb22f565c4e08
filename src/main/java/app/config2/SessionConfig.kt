/*
 * Stores a Long inactivity duration and a read-only set of source identifier strings.
 */
package app.config2

class SessionConfig(
    val sessionInActiveDuration: Long,
    val sourceIdentifiers: Set<String>
)
