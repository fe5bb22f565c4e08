/*
 * Sealed root for route destinations; Empty is the case declared here.
 */
package common

import navigation.RouteDestination

sealed class SealedBase : RouteDestination {

    object Empty : SealedBase()
}
