/*
 * Bus event with arbitrary data; its id defaults to a random UUID.
 */
package app.events

import java.util.UUID

data class SimpleBusEvent(
    override val eventName: String,
    val data: Any? = null,
    override val eventId: String = UUID.randomUUID().toString(),
) : BusEvent
