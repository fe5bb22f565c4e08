/*
 * Picks a realm from the isRetail and isInstPart flags: both give CrossOver, neither throws.
 */
package customer.model

import app.graphql3.CustomerQuery

public fun CustomerQuery.Realms.toUserRealm(): UserRealm = when {
    isRetail && isInstPart -> UserRealm.CrossOver
    isRetail -> UserRealm.PI
    isInstPart -> UserRealm.WI
    else -> throw IllegalStateException("Invalid user state, no matching realms")
}
