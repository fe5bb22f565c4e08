package app.navigation

import android.content.Context
import android.os.Bundle

/**
 * Router for Android activity navigation.
 *
 * Provides a registry-based navigation system that simplifies Intent construction
 * and centralizes flag management.
 *
 * **Basic Usage:**
 * ```kotlin
 * // Register routes at app startup
 *
 * Router.registerWithBlock("PROFILE_SETTINGS") { withFactory { Intent(this, ProfileSettingsActivity::class.java) } }
 * ```
 *
 * **Navigation:**
 * ```kotlin
 * // Navigate to a route
 * context.navigate("PROFILE_SETTINGS", flags = Intent.FLAG_ACTIVITY_NEW_TASK) {
 *     putString("user_id", userId)
 * }
 * ```
 *
 */
object Router {

    /**
     * Shared by every caller in the process, so a name registered anywhere is visible to all
     * navigate calls.
     */
    private val registry = RouteRegistry()
    private val callbacks = ResultCallbackRegistry()

    /**
     * Navigates to a registered routeName.
     * Context is automatically inferred when not explicitly provided.
     *
     * @param context The context to use; falls back to internal resolution if null
     * @param routeName The identifier of the route to navigate to
     * @param flags Optional intent flags to override configured flags
     * @param extras Optional extra values for this specific navigation
     * @return true if navigation was initiated successfully, false otherwise
     * (including when routeName is not registered)
     */
    fun navigate(
        context: Context?,
        routeName: String,
        flags: Int? = null,
        extras: (Bundle.() -> Unit)? = null
    ): Boolean {
        // If no context is given and none can be resolved, navigation is abandoned and returns
        // false.
        val targetContext = ContextResolver.resolveContext(context) ?: return false
        // An unknown route name returns false rather than throwing.
        val route = registry.getRoute(routeName) ?: run {
            RouteNotRegisteredException(routeName)
            return false
        }
        // Any exception while building or starting the intent becomes false. Examples are no
        // matching activity, or a non-Activity context used without FLAG_ACTIVITY_NEW_TASK.
        return try {
            val intent = IntentBuilder.buildIntent(targetContext, route, flags, extras)
            targetContext.startActivity(intent)
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Registers a route configuration for the given name using a [RouteConfig] object.
     *
     * @param routeName The unique identifier for this route
     * @param config The complete route configuration
     * @return True if registration was successful, false if route already exists
     */
    fun registerConfig(routeName: String, config: RouteConfig): Boolean {
        // A duplicate name returns false and keeps the first config.
        return registry.register(routeName, config)
    }

    /**
     * Registers a route using a builder-style DSL.
     *
     * This method provides a more concise syntax for simple route registrations.
     *
     * @param routeName The unique identifier for this route
     * @param block Configuration block for the route builder
     * @return True if registration was successful, false if route already exists
     *
     */
    fun registerWithBlock(
        routeName: String,
        block: RouteConfigBuilder.() -> Unit
    ): Boolean {
        // The block runs and is validated before registration, so a missing factory throws here
        // and nothing is registered.
        val config = buildRouteConfig(block)
        return registerConfig(routeName, config)
    }
}
