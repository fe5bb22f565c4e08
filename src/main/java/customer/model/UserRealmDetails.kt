/*
 * Derives its realm once, at construction, from two flags; with both false, construction itself
 * throws IllegalStateException.
 */
package customer.model

public data class UserRealmDetails(
    private val hasPiRealm: Boolean,
    private val hasWiRealm: Boolean,
) {
    public val realm: UserRealm = when {
        hasPiRealm && hasWiRealm -> UserRealm.CrossOver
        hasPiRealm -> UserRealm.PI
        hasWiRealm -> UserRealm.WI
        else -> throw IllegalStateException("Invalid user state, no matching realms")
    }
}
