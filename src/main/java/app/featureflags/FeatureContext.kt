/*
 * Carries the key, anonymity flag and attributes that identify applies.
 */
package app.featureflags

data class FeatureContext(
    val contextKey: String,
    val isAnonymous: Boolean,
    val attributes: Map<String, String>
)
