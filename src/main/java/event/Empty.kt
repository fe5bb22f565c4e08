/*
 * Action singleton with no data, compared by identity like Idle.
 */
package event

object Empty : Action
