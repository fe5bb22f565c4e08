/*
 * Identified event carrying only an id, which may itself be null.
 */
package event

class IdEvent(override val id: String?) : Identified
