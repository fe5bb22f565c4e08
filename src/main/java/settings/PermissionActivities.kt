/*
 * Exposes a read-only set that holds the name of the push permission activity.
 */
package settings

object PermissionActivities {
    private val permissionActivities: Set<String> =
        setOf(
            "com.moengage.pushbase.internal.activity.PermissionActivity",
        )

    /**
     * Returns the same set instance on each call.
     */
    fun getPermissionActivities(): Set<String> = permissionActivities
}
