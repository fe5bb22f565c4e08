/*
 * Answers enabled checks by passing each key to the supplied resolver; by default every key reads
 * as disabled.
 */
package security.center.ui

/** Feature flags for SecurityCenter behaviors. */
class FeatureToggles(
    toggleResolver: (String) -> Boolean = { _ -> false }
) {
    private val resolver: (String) -> Boolean by lazy { toggleResolver }

    fun isEnabled(key: String): Boolean = resolver(key)

    companion object
}
