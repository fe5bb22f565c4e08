package app.navigation

/**
 * Exception describing an attempt to navigate to an unregistered route.
 *
 * It is created when [Router.navigate] is called with a routeName
 * that has not been registered via [Router.registerConfig] or [Router.registerWithBlock].
 *
 */
class RouteNotRegisteredException(
    routeKey: String
) : IllegalStateException(
    "Route '$routeKey' is not registered. Register it using Router.register() before navigation."
)
