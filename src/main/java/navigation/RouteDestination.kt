package navigation

/**
 * A place inside a feature's screens that a navigator can be asked to open.
 */
interface RouteDestination
