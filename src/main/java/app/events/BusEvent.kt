/*
 * Contract for bus events: a routing name and a per-event id.
 */
package app.events

interface BusEvent {
    val eventName: String
    val eventId: String
}
