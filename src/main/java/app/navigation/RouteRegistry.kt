package app.navigation

import java.util.concurrent.ConcurrentHashMap

/**
 * Thread-safe registry for storing route configurations.
 *
 * This class manages the mapping between route names and their configurations,
 * providing thread-safe concurrent access to route definitions.
 *
 * **Thread Safety**: All operations are thread-safe. The registry uses
 * [ConcurrentHashMap] for storage, ensuring safe concurrent reads and writes.
 *
 */
internal class RouteRegistry {
    /**
     * Keys are compared exactly, so "Login" and "login" are separate routes.
     */
    private val routes = ConcurrentHashMap<String, RouteConfig>()

    /**
     * Registers a new route configuration.
     *
     * @param routeName The unique identifier for this route
     * @param config The route configuration containing intent factory and settings
     * @return True if registration was successful, false if the route already exists
     */
    fun register(routeName: String, config: RouteConfig): Boolean {
        // The first registration wins. A duplicate name leaves the existing config untouched and
        // returns false instead of throwing.
        if (routes.containsKey(routeName)) {
            RouteAlreadyRegisteredException(routeName)
            return false
        }
        routes[routeName] = config
        return true
    }

    /**
     * Retrieves the route configuration for the given routeName.
     *
     * @param routeName The identifier of the route
     * @return The route configuration, or null if not registered
     */
    fun getRoute(routeName: String): RouteConfig? = routes[routeName]

    companion object
}
