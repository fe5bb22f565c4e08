/*
 * Builds a Launcher from an event name and attribute pairs.
 */
package analytics2

interface EventFactory {
    fun createEvent(name: String, vararg attritues: Pair<String, Any>): Launcher
}
