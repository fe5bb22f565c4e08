/*
 * Marks an Event that exposes a nullable string id to its handlers.
 */
package event

interface Identified : Event {
    val id: String?
}
