package toggle.cache

import com.solberia.cognitive.sdk.core.models.toggles.CogToggle
import cognitive.client.CogToggleMapper
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class ToggleCache(
    toggles: Map<CogToggle, Boolean>,
    private val config: CogToggleMapper,
) {
    private var toggles: Map<CogToggle, Boolean> = toggles
    private var lastRefresh: Instant = Clock.System.now()
    private val cacheTtl: Long = 10 * 60 * 1000 // TTL in ms, ten minutes
    private fun replaceToggles(newToggles: Map<CogToggle, Boolean>) {
        toggles = newToggles.toMutableMap()
    }

    /**
     * The accessor function for retrieving the enabled state for a flag
     * based on its enum value.
     */
    fun isEnabled(cogToggle: CogToggle): Boolean {
        // Expires only once strictly more than 600,000 ms (10 * 60 * 1000) have passed. The check
        // runs on every lookup, so a stale map is refreshed lazily.
        if (Clock.System.now().toEpochMilliseconds() > lastRefresh.toEpochMilliseconds() + cacheTtl) {
            refresh()
        }

        // Toggles missing from the map default to enabled
        return toggles[cogToggle] ?: true
    }

    /**
     * Refreshes the local toggle map through the configured transform function, if any,
     * and restarts the cache period.
     */
    fun refresh() {
        val refreshedToggles: Map<CogToggle, Boolean>? = config.toggleTransform?.let { transformBlock -> transformBlock(toggles) }
        // A null transform, a null result or an empty map keeps the current toggles.
        if (refreshedToggles != null && refreshedToggles.isNotEmpty()) {
            replaceToggles(refreshedToggles)
        }
        // Advanced even when nothing was replaced, so the next attempt waits a full TTL.
        lastRefresh = Clock.System.now()
    }
}
