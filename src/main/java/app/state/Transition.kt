package app.state

/**
 * Sealed interface to distinguish different states for transition.
 * It has four states:
 *
 * - Idle: No pending request.
 * - RequestTransition: Transition request is pending.
 * - Dismiss: The pending operation is dismissed.
 * - Pending: The pending operation is not yet completed.
 */
sealed interface Transition {
    /**
     * Idle state representing no pending request.
     */
    object Idle : Transition

    /**
     * Request transition state.
     *
     * @param toValue The value to transition to.
     */
    data class RequestTransition(val toValue: Boolean) : Transition

    /**
     * Dismissed State.
     */
    object Dismiss : Transition

    /**
     * Pending state for noncompleted operation.
     */
    object Pending : Transition
}
