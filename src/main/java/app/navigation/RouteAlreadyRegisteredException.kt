package app.navigation

/**
 * Exception describing an attempt to register a route that already exists.
 *
 */
class RouteAlreadyRegisteredException(
    routeKey: String
) : IllegalStateException(
    "Route '$routeKey' is already registered. " +
            "Use unregister() first if you need to update it."
)
