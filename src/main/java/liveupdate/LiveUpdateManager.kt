package liveupdate

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.solberia.plugins.ftliveupdate.EventErrorReporter
import com.getcapacitor.Bridge
import com.getcapacitor.JSObject
import java.io.File

/**
 * The live update manager is responsible for loading the correct version of the application.
 * It will:
 * - Determine the active version:
 *    - If the active version is bundled -> bundled
 *    - If the active version points to a missing/corrupt folder -> rollback to a valid entry in history, otherwise bundled
 * - Point Capacitor WebView to the version folder OR return to the bundled site
 * - Reset to bundled when the native build changes
 */
class LiveUpdateManager(
    private val context: Context,
    private val bridge: Bridge,
    private val fileManager: LiveUpdateStorage,
    private val configuredNativeBuildFingerprint: String?,
) {
    companion object

    /**
     * This handler is tied to the main looper, so posted WebView reloads run on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Resolve the version currently loaded by the bridge, falling back to the saved server base path.
     */
    private fun resolveServerBasePath(bridge: Bridge): String {
        return try {
            val basePath = bridge.serverBasePath
            // The bridge's live path is preferred. The saved preference is used when the bridge
            // reports null or throws.
            versionFromServerBasePath(basePath ?: this.getServerBasePath())
        } catch (_: Exception) {
            versionFromServerBasePath(getServerBasePath())
        }
    }

    private fun computeNativeBuildFingerprint(): String {
        return try {
            val pm = context.packageManager
            val pi: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(context.packageName, 0)
            }

            // versionName may be null, so "unknown" keeps the fingerprint input non-null.
            val versionName = pi.versionName ?: "unknown"
            val versionCode = pi.longVersionCode

            val apkFile = File(context.packageCodePath)
            // A missing APK file gives 0 instead of failing the whole fingerprint.
            val apkLastModified = if (apkFile.exists()) apkFile.lastModified() else 0L

            BuildFingerprint.create(versionName, versionCode, apkLastModified, configuredNativeBuildFingerprint)
        } catch (e: Exception) {
            // Any failure is reported as a StateReset event and yields the unknown fingerprint
            // instead of throwing.
            EventErrorReporter.reportEvent(
                EventErrorReporter.ErrorKind.StateReset,
                "Failed to get native build fingerprint",
                e,
                mapOf("operation" to "getCurrentNativeBuildFingerprint"),
            )
            BuildFingerprint.unknownFingerprint()
        }
    }

    private fun getStoredNativeBuildFingerprint(): String? {
        val prefs = context.getSharedPreferences("FTLiveUpdatePrefs", Context.MODE_PRIVATE)
        return prefs.getString("nativeBuildFingerprint", null)
    }

    /**
     * Get the (well-formatted) live update version of a server base path.
     */
    private fun versionFromServerBasePath(serverBasePath: String?): String {
        // A null path means no live update path is saved.
        if (serverBasePath == null) return "bundled"
        val versionsDir = fileManager.getVersionsDir().absolutePath
        if (serverBasePath.startsWith(versionsDir)) {
            // For example, with versionsDir "/x/versions" and path "/x/versions/1.2.0/www", rest
            // is "1.2.0/www" and the version is "1.2.0".
            val rest = serverBasePath.removePrefix("$versionsDir/")
            // First segment is the version folder
            return rest.split("/").firstOrNull() ?: "bundled"
        }
        // "public" and any path outside versionsDir both map to "bundled".
        if (serverBasePath == "public") {
            return "bundled"
        }
        return "bundled"
    }

    /**
     * Check if a version is installed and valid (index.html + dir exists).
     */
    private fun isVersionInstalledAndValid(version: String): Boolean {
        // "bundled" is always valid and never touches the file system.
        if (version == "bundled") return true
        try {
            // Any exception from validateVersion or the file checks counts as invalid rather than
            // propagating.
            fileManager.validateVersion(version)
            val versionsDir = File(fileManager.getVersionsDir(), version)
            val indexFile = File(versionsDir, "index.html")
            // A version is valid only when both its folder and its index.html exist.
            if (versionsDir.exists() && indexFile.exists()) return true; return false
        } catch (_: Exception) {
            return false
        }
    }

    /**
     * Reset everything to bundled: delete live-updates directory and clear server path.
     */
    private fun resetToBundled() {
        // This removes the whole live-updates directory, deleting every downloaded version and not
        // just the active one.
        fileManager.deleteIfExists(fileManager.getLiveUpdatesDir())
        this.clearServerBasePath()
    }

    /**
     * Resolve active version using the shared VersionResolver.
     */
    private fun resolveActiveVersion(currentVersion: String, versionManager: VersionStore): String {
        val res = VersionResolver.resolve(
            activeVersion = currentVersion,
            history = versionManager.readHistory(),
            isVersionValid = this::isVersionInstalledAndValid,
        )

        // Remove invalid versions
        for (v in res.invalidVersionsToRemove) {
            // Invalid entries are removed before the current version is rewritten.
            versionManager.removeVersion(v, true)
        }

        when {
            // "bundled" is always written back, even when it is already current. Other versions
            // are written only when they differ from the stored one.
            res.resolvedVersion == "bundled" -> versionManager.setCurrentVersion("bundled")
            res.resolvedVersion != currentVersion -> versionManager.setCurrentVersion(res.resolvedVersion)
        }

        return res.resolvedVersion
    }

    private fun storeNativeBuildFingerprint(fingerprint: String) {
        val prefs = context.getSharedPreferences("FTLiveUpdatePrefs", Context.MODE_PRIVATE)
        prefs.edit().putString("nativeBuildFingerprint", fingerprint).apply()
    }

    /**
     * Apply the currently selected version to Capacitor WebView settings.
     *
     * Returns true if the server base path changed.
     */
    fun applyActiveVersion(versionManager: VersionStore): Boolean {
        val currentVersion = versionManager.getCurrentVersion()
        val resolvedVersion = resolveActiveVersion(currentVersion, versionManager)

        // The previous path is read before anything changes so it can be compared with the result
        // below.
        val prevBasePath = this.getServerBasePath()
        val prevVersion = versionFromServerBasePath(prevBasePath)

        if (resolvedVersion == "bundled") {
            // The saved path is cleared on every bundled resolution. The bridge switches back to
            // "public" only if a live version was saved before, and only then does this return
            // true.
            this.clearServerBasePath()

            if (prevBasePath != null && prevVersion != "bundled") {
                bridge.setServerAssetPath("public")
                return true
            }

            return false
        } else {
            val versionDir = File(fileManager.getVersionsDir(), resolvedVersion)
            // The preference is always rewritten, but the bridge is told only when the version
            // actually differs.
            this.setServerBasePath(versionDir.absolutePath)

            if (prevVersion != resolvedVersion) {
                bridge.setServerBasePath(versionDir.absolutePath)
                return true
            }

            return false
        }
    }

    /**
     * Clear server base path to use bundled app version.
     */
    fun clearServerBasePath() {
        val prefs = context.getSharedPreferences("CapWebViewSettings", Context.MODE_PRIVATE)
        prefs.edit().remove("serverBasePath").apply()
    }

    /**
     * If current selected version is bundled, clear server base path.
     */
    fun clearIfBundled(versionManager: VersionStore) {
        // Besides returning the version, resolveActiveVersion prunes invalid versions and may
        // rewrite the stored current version.
        val resolved = resolveActiveVersion(versionManager.getCurrentVersion(), versionManager)
        if (resolved == "bundled") {
            this.clearServerBasePath()
        }
    }

    /**
     * Get the current server base path.
     */
    fun getServerBasePath(): String? {
        val prefs = context.getSharedPreferences("CapWebViewSettings", Context.MODE_PRIVATE)
        return prefs.getString("serverBasePath", null)
    }

    /**
     * Set the server base path for the webview.
     */
    fun setServerBasePath(path: String) {
        val prefs = context.getSharedPreferences("CapWebViewSettings", Context.MODE_PRIVATE)
        prefs.edit().putString("serverBasePath", path).apply()
    }

    /**
     * Keep Capacitor bridge in sync with the plugin's selected current version.
     */
    fun syncBridgeVersion(bridge: Bridge, versionManager: VersionStore): JSObject {
        val currentVersion = versionManager.getCurrentVersion()
        val activeVersion = resolveActiveVersion(currentVersion, versionManager)
        val bridgeVersion = this.resolveServerBasePath(bridge)
        val result = JSObject()

        // This compares the resolved version with the version the bridge is serving now.
        if (activeVersion != bridgeVersion) {
            if (activeVersion == "bundled") {
                bridge.setServerAssetPath("public")
                this.clearServerBasePath()
                result.put("activeVersion", "bundled")
            } else {
                val versionDir = File(fileManager.getVersionsDir(), activeVersion)
                bridge.setServerBasePath(versionDir.absolutePath)
                this.setServerBasePath(versionDir.absolutePath)
                result.put("activeVersion", activeVersion)
            }
            result.put("reloaded", true)
            result.put("inSync", false)
            // The reload is scheduled 100 ms later and the result returns at once, so "reloaded"
            // true means a reload was scheduled, not that it finished.
            Handler(Looper.getMainLooper()).postDelayed({ reloadBridge(bridge) }, 100)
            return result
        }
        result.put("reloaded", false)
        result.put("activeVersion", activeVersion)
        result.put("inSync", true)
        return result
    }

    /**
     * Reload the webview to apply changes.
     * Posts the reload to the main thread.
     */
    fun reloadBridge(bridge: Bridge) {
        // WebView reload has to run on the main thread, so it is always posted there.
        handler.post { bridge.webView.reload() }
    }

    /**
     * Compares current app’s fingerprint against a stored snapshot, persists the new snapshot, and resets to bundled when it detects a native build change.
     */
    fun checkNativeBuildChange() {
        val current = this.computeNativeBuildFingerprint()
        val storedFingerprint = this.getStoredNativeBuildFingerprint()

        val bi = BuildFingerprint
        // Only reset on real changes
        if (bi.hasFingerprintChanged(storedFingerprint, current)) {
            resetToBundled()
        }
        // Always update stored fingerprint
        storeNativeBuildFingerprint(current)
    }
}
