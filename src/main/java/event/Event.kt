package event

/**
 * An event; Identified adds an id.
 */
interface Event
