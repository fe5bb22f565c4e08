/*
 * Three realms; CrossOver counts as supporting both PI and WI.
 */
package customer.model

public enum class UserRealm {
    PI, WI, CrossOver;

    public fun supportsPi(): Boolean = this == PI || this == CrossOver

    public fun supportsWi(): Boolean = this == WI || this == CrossOver
}
