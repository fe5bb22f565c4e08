/*
 * Sealed route destination whose only case here, Idle, is a single object.
 */
package app.state2

import navigation.RouteDestination

sealed class StateResult : RouteDestination {
    object Idle : StateResult()
}
