/*
 * Bundles five boolean feature switches, of which only the in-app and cards flags are publicly
 * readable.
 */
package app.config2

class FeatureFlags(
    val isInAppEnabled: Boolean,
    private val isGeofenceEnabled: Boolean,
    private val isPushAmpEnabled: Boolean,
    private val isRttEnabled: Boolean,
    val isCardsEnabled: Boolean
)
