/*
 * Adds named attributes to a running session and ends it with stop.
 */
package analytics2

interface Session {
    fun withAttribute(name: String, value: Any): Session
    fun stop()
}
