package liveupdate

import java.io.File

/**
 * Version management for the LiveUpdate plugin.
 *
 * Tracks which web app versions are installed, which is active,
 * and maintains the version history used for rollback.
 */
class VersionStore(
    private val fileManager: LiveUpdateStorage,
    private val maxVersionsToKeep: Int
) {
    /**
     * Get the currently active version identifier.
     *
     * @return The active version string, or `"bundled"` if no update is active
     */
    fun getCurrentVersion(): String {
        val activeVersionFile = fileManager.getActiveVersionFile()
        return if (activeVersionFile.exists()) {
            val version = fileManager.readText(activeVersionFile).trim()
            if (version.isEmpty()) "bundled" else version
        } else {
            "bundled"
        }
    }

    /**
     * Read the ordered version history from the history file.
     *
     * @return List of version identifiers, most recent first
     */
    fun readHistory(): List<String> {
        val historyFile = fileManager.getVersionHistoryFile()
        if (!historyFile.exists()) {
            return emptyList()
        }

        return fileManager.readText(historyFile).lines().map { it.trim() }.filter { it.isNotEmpty() }
    }

    /**
     * Add a version as the new active version and prune old versions.
     *
     * Moves the version to the top of the history, then deletes
     * on-disk directories beyond `maxVersionsToKeep`.
     *
     * @param newVersion The version identifier to make active
     */
    fun addVersion(newVersion: String) {
        val currentHistory = readHistory().toMutableList()

        // Remove if already exists (we'll add it at the beginning)
        currentHistory.remove(newVersion)

        // Add to beginning (most recent)
        currentHistory.add(0, newVersion)

        // Keep only the last maxVersionsToKeep versions
        if (currentHistory.size > maxVersionsToKeep) {
            val toDelete = currentHistory.drop(maxVersionsToKeep)
            val toKeep = currentHistory.take(maxVersionsToKeep).toMutableList()

            // Delete old version directories
            for (oldVersion in toDelete) {
                if (oldVersion != "bundled") {
                    val versionDir = File(fileManager.getVersionsDir(), oldVersion)
                    fileManager.deleteIfExists(versionDir)
                }
            }

            saveHistory(toKeep)
        } else {
            saveHistory(currentHistory)
        }
    }

    /**
     * Remove a version from history and optionally delete its files from disk.
     *
     * @param version The version identifier to remove
     * @param deleteFromDisk If `true`, delete the version's directory from disk
     */
    fun removeVersion(version: String, deleteFromDisk: Boolean) {
        // Remove every occurrence from history
        val currentHistory = readHistory().filter { it != version }
        saveHistory(currentHistory)

        // Delete directory if requested and not builtin
        if (deleteFromDisk && version != "bundled") {
            val versionDir = File(fileManager.getVersionsDir(), version)
            fileManager.deleteIfExists(versionDir)
        }
    }

    /**
     * Check if a version's files exist on disk.
     *
     * @param version The version identifier to check
     * @return `true` if the version directory exists (or is `"bundled"`)
     */
    fun isVersionInstalled(version: String): Boolean {
        if (version == "bundled") return true
        val versionDir = File(fileManager.getVersionsDir(), version)
        return versionDir.exists() && versionDir.isDirectory
    }

    /**
     * List all version directories that exist on disk.
     *
     * @return List of installed version identifiers
     */
    fun listInstalledVersions(): List<String> {
        val versionsDir = fileManager.getVersionsDir()
        if (!versionsDir.exists()) {
            return emptyList()
        }

        return versionsDir.listFiles()?.filter { it.isDirectory }?.map { it.name } ?: emptyList()
    }

    /**
     * Set the active version by writing it to the active version file.
     *
     * @param version The version identifier to activate
     */
    fun setCurrentVersion(version: String) {
        val activeVersionFile = fileManager.getActiveVersionFile()
        fileManager.writeText(activeVersionFile, version)
    }

    /**
     * Delete orphaned version directories not in the known version history.
     */
    fun pruneVersions() {
        val history = readHistory()
        val installed = listInstalledVersions()

        for (version in installed) {
            if (version !in history) {
                val versionDir = File(fileManager.getVersionsDir(), version)
                fileManager.deleteIfExists(versionDir)
            }
        }
    }

    /**
     * Write version history to disk.
     *
     * @param versions List of version strings, most recent first
     */
    private fun saveHistory(versions: List<String>) {
        val historyFile = fileManager.getVersionHistoryFile()
        fileManager.writeText(historyFile, versions.joinToString("\n"))
    }
}
