/*
 * Action singleton with no data, distinct from Empty only by identity.
 */
package event

object Idle : Action
