/*
 * Supplies the event name used by typed emit and subscribe.
 */
package app.events

interface EventType {
    val eventName: String
}
