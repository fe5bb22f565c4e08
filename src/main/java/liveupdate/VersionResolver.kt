package liveupdate

/**
 * Pure logic for resolving which app version to serve:
 * - if the active version is bundled -> bundled
 * - if the active version is valid -> use it
 * - if the active version is invalid, try to fall back to a valid previous version from history
 * - otherwise -> bundled, and recommend removing invalid entries
 */
object VersionResolver {

    data class Resolution(
        val resolvedVersion: String,
        val invalidVersionsToRemove: List<String>,
    )

    /**
     * @param activeVersion stored active version
     * @param history history list, newest first
     * @param isVersionValid returns true if a version is installed and valid
     */
    fun resolve(
        activeVersion: String,
        history: List<String>,
        isVersionValid: (version: String) -> Boolean,
    ): Resolution {
        if (activeVersion == "bundled") {
            return Resolution("bundled", emptyList())
        }

        if (isVersionValid(activeVersion)) {
            return Resolution(activeVersion, emptyList())
        }

        // Try rollback: skip the active version if it's at history[0].
        val rollbackTarget = if (history.firstOrNull() == activeVersion) history.getOrNull(1) else history.firstOrNull()
        if (rollbackTarget != null && isVersionValid(rollbackTarget)) {
            // Only the active version is marked for removal here, because the rollback target
            // stays in use.
            return Resolution(rollbackTarget, listOf(activeVersion))
        }

        // Fall back to bundled and remove invalid entries.
        val toRemove = buildList {
            add(activeVersion)
            if (rollbackTarget != null) add(rollbackTarget)
        }.distinct()
        return Resolution("bundled", toRemove)
    }
}
