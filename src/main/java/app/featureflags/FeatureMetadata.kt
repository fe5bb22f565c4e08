/*
 * Mobile key, starting context key and attributes used by initialize.
 */
package app.featureflags

data class FeatureMetadata(
    val mobileKey: String,
    val contextKey: String,
    val attributes: Map<String, String>
)
