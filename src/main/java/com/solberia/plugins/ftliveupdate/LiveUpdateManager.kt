/*
 * Manages live updates of the web bundle served by a Capacitor WebView. It checks a server for new
 * versions, downloads a wrapper zip, checks a detached signature and a SHA-512 checksum, extracts
 * the bundle into a per-version directory and switches the active version. initialize must run
 * first, because it sets the lateinit bridge, context and storage, version, crypto, network and
 * bridge helpers that the other methods use. The async methods queue work on one shared cached
 * thread pool and post their results back through mainHandler to a Callback. sync and applyUpdate
 * wrap the caller's lambdas in callbacks that may reload the WebView afterwards, and progress and
 * analytics events go out through the notifyListeners function given to initialize.
 */
package com.solberia.plugins.ftliveupdate

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.solberia.hybrid.foundation.AppConfig
import com.getcapacitor.Bridge
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.PluginConfig
import liveupdate.LiveUpdateManager as BridgeManager
import liveupdate.LiveUpdateStorage
import liveupdate.SignatureVerifier
import liveupdate.UpdateClient
import liveupdate.VersionStore
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Holds only the executor and mainHandler until initialize runs, so shutdown is the only method
 * that works without initialize.
 */
class LiveUpdateManager {
    /**
     * Set from the bridge in initialize; loadPublicKey uses its package name, and reading it
     * before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    
    /**
     * Shuts down the live update manager and waits briefly for in-flight work to complete.
     * If the executor doesn't terminate within ~5 seconds, forces shutdown.
     */
    fun shutdown() {
        try {
            if (!executor.isShutdown) {
                executor.shutdown()

                // Blocks the calling thread for up to five seconds while queued and running tasks
                // finish; tasks queued before shutdown() still run.
                val terminated = executor.awaitTermination(5, TimeUnit.SECONDS)
                if (!terminated) {
                    // shutdownNow interrupts running workers and drops queued tasks, so the
                    // callbacks of dropped tasks never fire.
                    executor.shutdownNow()
                }
            }
        } catch (e: Exception) {
            // Failures here, such as an InterruptedException from awaitTermination, are reported
            // and not rethrown.
            EventErrorReporter.reportException(
                e,
                "Executor shutdown failed",
                mapOf("operation" to "shutdown")
            )
        }
    }

    private lateinit var bridge: Bridge
    private var notifyListeners: ((String, JSObject) -> Unit)? = null
    /**
     * Wraps an event name in an "analyticsEvent" payload; it stays null until initialize, so every
     * eventListener?.invoke before then does nothing.
     */
    private var eventListener: ((String) -> Unit)? = null

    private lateinit var fileManager: LiveUpdateStorage
    private lateinit var versionManager: VersionStore
    private lateinit var cryptoManager: SignatureVerifier
    private lateinit var networkManager: UpdateClient
    private lateinit var bridgeManager: BridgeManager

    /**
     * Null unless the system property or the config supplies it; sync of a version that is not yet
     * installed then fails, and so does checkForUpdate when no URL is passed.
     */
    private var baseUrl: String? = null
    /**
     * Readable from outside but only assigned in initialize; network progress is routed through
     * this property at each update.
     */
    var progressListener: ProgressListener? = null
        private set

    // Background executor for all async file I/O and network work; main thread is reserved for Capacitor callbacks and WebView ops
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Posts callbacks onto the main looper, so Callback methods run on the UI thread, not on the
     * worker that did the work.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Callback interface for plugin operations.
     */
    interface Callback {
        fun onSuccess(result: JSObject)
        fun onError(error: String)
    }

    /**
     * Defaults to 3 and is overwritten from config in initialize before VersionStore is built with
     * it, which keeps the pruning limit in line with the config.
     */
    private var maxVersionsToKeep: Int = 3

    /**
     * Initializes the manager with the Capacitor bridge, plugin config and event listener,
     * wires up all subcomponents and reconciles the active version on cold start.
     */
    fun initialize(bridge: Bridge, config: PluginConfig, notifyListeners: (String, JSObject) -> Unit) {
        this.bridge = bridge
        this.context = bridge.getContext()
        this.notifyListeners = notifyListeners
        this.maxVersionsToKeep = config.getInt("maxVersionsToKeep", 3)
        // The JVM property LiveUpdatePlugin.baseUrl, when set, points the plugin at another update server.
        this.baseUrl = System.getProperty("LiveUpdatePlugin.baseUrl") ?: config.getString("baseUrl")
        // Passed to BridgeManager, whose checkNativeBuildChange runs later in this method.
        val nativeBuildFingerprint = config.getString("nativeBuildFingerprint")

        this.fileManager = LiveUpdateStorage(context)
        this.versionManager = VersionStore(fileManager, maxVersionsToKeep)
        this.cryptoManager = SignatureVerifier()

        this.networkManager = UpdateClient(AppConfig.isProduction())
        this.bridgeManager = BridgeManager(
            context,
            bridge,
            fileManager,
            nativeBuildFingerprint
        )
        this.progressListener = ProgressForwarder(notifyListeners)
        this.eventListener = { eventName ->
            val result = JSObject().apply {
                put("eventName", eventName)
            }
            notifyListeners("analyticsEvent", result)
        }

        // Reads progressListener on each progress call rather than capturing it once, so it always
        // uses the current value of the property.
        this.networkManager.setListener(object : DownloadProgressListener {
            override fun onProgress(bytesDownloaded: Long, totalBytes: Long, percentage: Double, version: String) {
                progressListener?.onProgress(bytesDownloaded, totalBytes, percentage, version)
            }
        })

        // Storage is prepared, and the native-build check and bundled clearing run, before
        // applyActiveVersion, so the version applied on cold start reflects their outcome; only
        // the step below is guarded, so exceptions from these four propagate to the caller.
        fileManager.ensureVersionsDir()
        fileManager.cleanUp()
        bridgeManager.checkNativeBuildChange()
        bridgeManager.clearIfBundled(versionManager)
        try {
            // A true result queues a reload on the WebView's thread; a failure is reported so that
            // initialize still completes.
            val shouldReload = bridgeManager.applyActiveVersion(versionManager)
            if (shouldReload) {
                bridge.webView?.post {
                    bridge.webView?.reload()
                }
            }
        } catch (e: Exception) {
            EventErrorReporter.reportException(
                e,
                "Cold start bridge reconciliation failed",
                mapOf("operation" to "applyPathOnColdStart")
            )
        }
    }

    /**
     * Reloads the WebView on the main thread and reports the active version.
     * The callback fires right after `webView.reload()` is called, before the reload completes.
     *
     * @param onResult Callback invoked with the activation result.
     */
    fun reloadWebView(onResult: (JSObject) -> Unit) {
        // Read before the post, so the result reports the version active at call time, even if a
        // sync changes it before the reload runs.
        val activeVersion = versionManager.getCurrentVersion()
        val webView = bridge.webView

        if (webView == null) {
            eventListener?.invoke(LiveUpdateEvent.ACTIVATION_FAILED.eventName)
            onResult(JSObject().apply {
                put("reloaded", false)
                put("activeVersion", activeVersion)
            })
            return
        }

        // The success event and onResult run inside the post on the UI thread, right after reload
        // is requested.
        webView.post {
            webView.reload()
            eventListener?.invoke(LiveUpdateEvent.ACTIVATION_SUCCESSFUL.eventName)
            onResult(JSObject().apply {
                put("reloaded", true)
                put("activeVersion", activeVersion)
            })
        }
    }

    /**
     * Runs on the calling thread; usingBundled is true only when the stored version string is
     * exactly "bundled".
     */
    fun getVersionStatus(): JSObject {
        val activeVersion = versionManager.getCurrentVersion()
        val availableVersions = versionManager.listInstalledVersions()
        val versionHistory = versionManager.readHistory()

        return JSObject().apply {
            put("activeVersion", activeVersion)
            put("usingBundled", activeVersion == "bundled")
            put("availableVersions", JSArray(availableVersions))
            put("versionHistory", JSArray(versionHistory))
        }
    }

    /**
     * A resolution without a "reloaded" key counts as a failed activation for analytics.
     */
    fun applyActiveVersion(): JSObject {
        val resolution = bridgeManager.syncBridgeVersion(bridge, versionManager)
        if (resolution.optBoolean("reloaded", false)) {
            eventListener?.invoke(LiveUpdateEvent.ACTIVATION_SUCCESSFUL.eventName)
        } else {
            eventListener?.invoke(LiveUpdateEvent.ACTIVATION_FAILED.eventName)
        }
        return resolution
    }

    /**
     * Removes old installed versions; failures are reported and otherwise ignored.
     */
    fun cleanupOldVersions() {
        try {
            versionManager.pruneVersions()
        } catch (e: Exception) {
            EventErrorReporter.reportException(
                e,
                "Cleanup old versions failed",
                mapOf("operation" to "cleanupOldVersions")
            )
        }
    }

    fun sync(
        targetVersion: String,
        applyImmediate: Boolean,
        onSuccess: (JSObject) -> Unit,
        onError: (String) -> Unit
    ) {
        // applyImmediate is passed twice: once so the worker can build its result and once so
        // SyncCallback knows whether to reload.
        syncAsync(targetVersion, applyImmediate, SyncCallback(onSuccess, applyImmediate, this, onError))
    }

    /**
     * Asynchronous sync (download/apply) on a background thread. All file I/O and network runs off the main thread; callback is dispatched on the main thread.
     * JS/native bridge thread is never blocked.
     */
    fun syncAsync(
        targetVersion: String,
        applyImmediate: Boolean,
        callback: Callback
    ) {
        // All steps below run on a pool thread; any exception, including the config and validation
        // ones, ends in the catch and reaches callback.onError.
        executor.execute {
            try {
                eventListener?.invoke(LiveUpdateEvent.SYNC_STARTED.eventName)

                val activeVersion = versionManager.getCurrentVersion()

                // Requesting "bundled" deletes the active version marker file.
                if (targetVersion == "bundled") {
                    // Only the marker is removed; installed version directories and history
                    // remain, and no SYNC_COMPLETED event fires on this path.
                    val activeVersionFile = fileManager.getActiveVersionFile()
                    fileManager.deleteRecursively(activeVersionFile)
                    mainHandler.post {
                        callback.onSuccess(JSObject().apply {
                            put("success", true)
                            put("activeVersion", "bundled")
                            put("message", "Rolled back to bundled version")
                            put("wasAlreadyDownloaded", true)
                            put("bytesDownloaded", 0)
                        })
                    }
                    return@execute
                }

                // SyncCallback recognises this case by the exact message text below to skip the
                // reload, so changing that string changes the reload behaviour.
                if (activeVersion == targetVersion) {
                    mainHandler.post {
                        callback.onSuccess(JSObject().apply {
                            put("success", true)
                            put("activeVersion", targetVersion)
                            put("message", "Already on target version")
                            put("wasAlreadyDownloaded", true)
                            put("bytesDownloaded", 0)
                        })
                    }
                    return@execute
                }

                // An installed version is applied without downloading or verifying it again.
                val wasAlreadyDownloaded = versionManager.listInstalledVersions().contains(targetVersion)
                var bytesDownloaded = 0L

                if (!wasAlreadyDownloaded) {
                    // buildBundleUrl validates the version before any download; a missing baseUrl
                    // throws here and is handled by the catch below.
                    val bundleResult = downloadAndVerifyBundle(targetVersion, buildBundleUrl(targetVersion, baseUrl ?: throw LiveUpdateException.InvalidConfigException("baseUrl not configured in capacitor.config.ts")))
                    // downloadAndVerifyBundle returns success true or throws, so this check only
                    // matters if its result shape changes.
                    if (!bundleResult.optBoolean("success", false)) {
                        throw LiveUpdateException.DownloadException(bundleResult.optString("message"))
                    }
                    bytesDownloaded = bundleResult.optLong("bytesDownloaded", 0L)
                }

                val versionsDir = fileManager.getVersionsDir()
                val versionDir = File(versionsDir, targetVersion)

                // Checked for both the downloaded and the already-installed case, so a directory
                // without index.html is never made active.
                if (!versionDir.exists()) {
                    throw LiveUpdateException.VersionNotFoundException(targetVersion)
                }
                val indexFile = File(versionDir, "index.html")
                if (!indexFile.exists()) {
                    throw LiveUpdateException.FileSystemException("index.html not found in version: $targetVersion")
                }

                // The active version is set before it is recorded with addVersion.
                versionManager.setCurrentVersion(targetVersion)
                versionManager.addVersion(targetVersion)

                val result = JSObject().apply {
                    put("success", true)
                    put("activeVersion", targetVersion)
                    put("message", if (wasAlreadyDownloaded) "Version already available, applied successfully" else "Downloaded and applied successfully")
                    put("wasAlreadyDownloaded", wasAlreadyDownloaded)
                    put("bytesDownloaded", bytesDownloaded)
                }

                // Fires on the worker thread before the success callback is posted.
                eventListener?.invoke(LiveUpdateEvent.SYNC_COMPLETED.eventName)
                mainHandler.post { callback.onSuccess(result) }
            } catch (e: Exception) {
                EventErrorReporter.reportException(
                    e,
                    "Sync failed",
                    mapOf(
                        "operation" to "sync",
                        "targetVersion" to targetVersion
                    )
                )
                // Exceptions outside the mapped types, such as InvalidConfigException, are
                // reported as SYNC_FAILED_DOWNLOAD.
                eventListener?.invoke(mapErrorToEvent(e).eventName)
                // A null exception message becomes "Unknown error".
                mainHandler.post { callback.onError(e.message ?: "Unknown error") }
            }
        }
    }

    /**
     * Completion handler for sync operations.
     * Forwards the result to the success listener and handles the optional
     * post-download WebView reload.
     */
    private class SyncCallback(
        private val successListener: (JSObject) -> Unit,
        private val immediate: Boolean,
        private val manager: LiveUpdateManager,
        private val errorListener: (String) -> Unit
    ) : Callback {
        /**
         * The caller's listener always gets the result before any reload is queued.
         */
        override fun onSuccess(result: JSObject) {
            val activeVersion = result.optString("activeVersion", "bundled")
            successListener(result)
            if (immediate) {
                val wasAlreadyDownloaded = result.optBoolean("wasAlreadyDownloaded", false)
                // Only the exact "Already on target version" result skips the reload; the bundled
                // rollback result also has wasAlreadyDownloaded true, but its message differs, so
                // it still reloads.
                if (wasAlreadyDownloaded && result.optString("message") == "Already on target version") {
                    return
                }
                // With no WebView, ACTIVATION_FAILED is emitted at once; otherwise
                // ACTIVATION_SUCCESSFUL follows the reload call on the UI thread.
                manager.bridge.webView?.let { webView ->
                    webView.post {
                        webView.reload()
                        manager.eventListener?.invoke(LiveUpdateEvent.ACTIVATION_SUCCESSFUL.eventName)
                    }
                } ?: manager.eventListener?.invoke(LiveUpdateEvent.ACTIVATION_FAILED.eventName)
            }
        }
        override fun onError(error: String) = errorListener(error)
    }

    /**
     * Checks for an available update on a background thread and adds the bundle URL
     * of the latest version to the result. The callback runs on the main thread.
     */
    fun checkForUpdate(currentVersion: String, baseUrl: String?, timeout: Double, callback: Callback) {
        executor.execute {
            try {
                // An explicit baseUrl argument takes precedence over the configured one.
                val url = baseUrl ?: this.baseUrl ?: throw LiveUpdateException.InvalidConfigException("baseUrl not configured")
                val result = networkManager.checkForUpdate(currentVersion, url, timeout)
                result.put("strategy", "bundle")
                // buildBundleUrl validates latestVersion, so any validation failure for the
                // reported version goes to onError instead of onSuccess; unlike sync, this method
                // emits no analytics event on failure.
                val latestVersion = result.optString("latestVersion", "")
                result.put("bundleUrl", buildBundleUrl(latestVersion, url))
                mainHandler.post { callback.onSuccess(result) }
            } catch (e: Exception) {
                EventErrorReporter.reportException(
                    e,
                    "Check for update failed",
                    mapOf(
                        "operation" to "checkForUpdate",
                        "currentVersion" to currentVersion
                    )
                )
                mainHandler.post { callback.onError(e.message ?: "Unknown error") }
            }
        }
    }

    /**
     * Downloads and verifies a bundle on a background thread.
     * The callback is invoked on the main thread.
     */
    fun downloadUpdate(version: String?, url: String?, callback: Callback) {
        executor.execute {
            try {
                // Both must be present; either being null is reported as a DownloadException.
                if (version == null || url == null) {
                    throw LiveUpdateException.DownloadException("Missing version or bundleUrl")
                }
                // Only installs the files; the active version is not changed until applyUpdate.
                val result = downloadAndVerifyBundle(version, url)
                mainHandler.post { callback.onSuccess(result) }
            } catch (e: Exception) {
                EventErrorReporter.reportException(
                    e,
                    "Download update failed",
                    mapOf(
                        "operation" to "downloadUpdate",
                        "version" to (version ?: "unknown")
                    )
                )
                eventListener?.invoke(mapErrorToEvent(e).eventName)
                mainHandler.post { callback.onError(e.message ?: "Unknown error") }
            }
        }
    }

    /**
     * Validates the version, trims all trailing slashes and encodes the version as one path
     * segment: base "updates/" with version "1.2 beta" gives "updates/1.2%20beta/bundle.zip",
     * since URLEncoder writes spaces as "+" and they are replaced with %20.
     */
    private fun buildBundleUrl(version: String, baseUrl: String): String {
        fileManager.validateVersion(version)
        val normalizedBase = baseUrl.trimEnd('/')
        val encodedVersion = URLEncoder.encode(version, Charsets.UTF_8.name()).replace("+", "%20")
        return "$normalizedBase/$encodedVersion/bundle.zip"
    }

    /**
     * Downloads a wrapper bundle, verifies signature/checksum, and extracts the bundle contents.
     * Replaces any existing installed version on success.
     */
    private fun downloadAndVerifyBundle(version: String, url: String): JSObject {
        fileManager.validateVersion(version)

        // A fixed 50 MiB (52,428,800 bytes) is required free, whatever the real bundle size.
        val estimatedSize = 50 * 1024 * 1024L
        fileManager.ensureFreeSpace(estimatedSize)

        val versionsDir = fileManager.getVersionsDir()
        val targetDir = File(versionsDir, version)
        val tempZip = fileManager.createTempZipFile()
        val tempWrapperDir = fileManager.createTempDir("wrapper")
        val tempExtractDir = fileManager.createVersionTempDir(version)

        try {
            val bytesDownloaded = networkManager.downloadBundle(url, tempZip, version)

            // The outer zip holds only the inner zip and its signature file, so index.html is not
            // required at this stage.
            fileManager.extractZip(tempZip, tempWrapperDir, requireIndexHtml = false)

            // Expects "<version>.zip" and "<version>.sig.json" inside the wrapper, for example
            // "2.0.zip" and "2.0.sig.json".
            val (bundleZip, signatureFile) = fileManager.splitWrapperBundle(
                tempWrapperDir,
                "$version.zip",
                "$version.sig.json"
            )

            // optString returns an empty string for absent fields, so a missing field and an empty
            // field both fail the check below.
            val signatureMetadata = JSONObject(fileManager.readText(signatureFile))
            val expectedSha512 = signatureMetadata.optString("bundleSha512")
            val signature = signatureMetadata.optString("signature")
            if (expectedSha512.isEmpty() || signature.isEmpty()) {
                throw LiveUpdateException.ManifestParseException("Invalid detached signature metadata")
            }

            val publicKeyPem = loadPublicKey()
            // The signed data is the UTF-8 bytes of the hex digest string, not the zip; the
            // checksum step then ties the zip to that signed digest.
            val signatureBytes = Base64.decode(signature, Base64.NO_WRAP)
            val stableShaBytes = expectedSha512.toByteArray(Charsets.UTF_8)
            if (!cryptoManager.verifySignature(stableShaBytes, signatureBytes, publicKeyPem)) {
                throw LiveUpdateException.ManifestParseException("Bundle signature verification failed")
            }

            // Reads the whole inner zip into memory to hash it; comparing without regard to case
            // accepts the digest in upper or lower case hex.
            val actualSha512 = cryptoManager.sha512Hex(fileManager.readBytes(bundleZip))
            if (!actualSha512.equals(expectedSha512, ignoreCase = true)) {
                throw LiveUpdateException.InvalidManifestException("Bundle checksum mismatch")
            }

            // Only the inner bundle must contain index.html; it is normalised in the temp
            // directory before it replaces any existing install of the same version.
            fileManager.extractZip(bundleZip, tempExtractDir, requireIndexHtml = true)

            fileManager.normalizeBundle(tempExtractDir)
            fileManager.replaceFile(tempExtractDir, targetDir)

            val result = JSObject().apply {
                put("success", true)
                put("version", version)
                put("bytesDownloaded", bytesDownloaded)
                put("updatePath", targetDir.absolutePath)
            }
            return result
        } finally {
            // Runs on success and on failure, so temp files never outlive the call, and a target
            // directory left without index.html is removed.
            fileManager.deleteRecursively(tempZip)
            fileManager.deleteRecursively(tempWrapperDir)
            fileManager.deleteRecursively(tempExtractDir)

            val indexFile = File(targetDir, "index.html")
            if (targetDir.exists() && !indexFile.exists()) {
                fileManager.deleteRecursively(targetDir)
            }
        }
    }

    private fun loadPublicKey(): String {
        // Built from the app package name: for package "com.example.app" the class is
        // "com.example.app.liveupdate.LiveUpdatePublicKeyProvider".
        val providerClassName = "${context.packageName}.liveupdate.LiveUpdatePublicKeyProvider"
        val providerInstance = try {
            val providerClass = Class.forName(providerClassName)
            // Needs a no-arg constructor; a missing class, missing constructor or constructor
            // failure all become InvalidConfigException.
            providerClass.getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            throw LiveUpdateException.InvalidConfigException(
                "Missing native $providerClassName. The app must provide a no-arg class implementing LiveUpdatePublicKeyProviding."
            )
        }
        
        // The instance must implement PublicKeyProvider; any other type is rejected.
        val provider = providerInstance as? PublicKeyProvider ?: throw LiveUpdateException.InvalidConfigException(
            "$providerClassName must implement LiveUpdatePublicKeyProviding"
        )
        
        // A null PEM is passed on as an empty string, along with a label naming the provider
        // method the key came from.
        return fileManager.loadPublicKey(provider.getPublicKeyPem() ?: "", "$providerClassName.getPublicKeyPem()")
    }

    /**
     * Applies an update that has already been downloaded via downloadUpdate.
     * Validates the download exists and index.html is present, then activates the version.
     */
    fun applyUpdate(
        version: String,
        applyImmediate: Boolean,
        onSuccess: (JSObject) -> Unit,
        onError: (String) -> Unit
    ) {
        applyUpdateAsync(version, applyImmediate, ApplyCallback(onSuccess, applyImmediate, this, onError))
    }

    /**
     * Async apply, completion on the main thread.
     */
    fun applyUpdateAsync(
        version: String,
        applyImmediate: Boolean,
        callback: Callback
    ) {
        executor.execute {
            try {
                // Only installed versions can be activated; nothing is downloaded here.
                if (!versionManager.isVersionInstalled(version)) {
                    throw LiveUpdateException.VersionNotFoundException(version)
                }

                // Verify index.html exists before activating
                val versionsDir = fileManager.getVersionsDir()
                val versionDir = File(versionsDir, version)
                val indexFile = File(versionDir, "index.html")
                if (!indexFile.exists()) {
                    throw LiveUpdateException.FileSystemException("index.html not found in update")
                }

                versionManager.setCurrentVersion(version)
                versionManager.addVersion(version)

                val result = JSObject().apply {
                    put("success", true)
                    put("activeVersion", version)
                    // The message depends on applyImmediate, but this method never reloads;
                    // ApplyCallback does, and unlike sync, failures here emit no analytics event.
                    put("message", if (applyImmediate) "Update applied, restart required" else "Update will be applied on next launch")
                }

                mainHandler.post { callback.onSuccess(result) }
            } catch (e: Exception) {
                EventErrorReporter.reportException(
                    e,
                    "Apply update failed",
                    mapOf(
                        "operation" to "applyUpdate",
                        "version" to version
                    )
                )
                mainHandler.post { callback.onError(e.message ?: "Unknown error") }
            }
        }
    }

    /**
     * Rolls back to a specified version, or to the previous one in the version history.
     */
    fun rollbackAsync(targetVersion: String?, callback: Callback) {
        executor.execute {
            try {
                // Both branches choose from the version history, not from the installed
                // directories.
                val versions = versionManager.readHistory()

                // An explicit target must be in the history; applyUpdateAsync then also checks
                // that it is installed.
                val finalTargetVersion = if (targetVersion != null) {
                    if (versions.contains(targetVersion)) targetVersion
                    else throw LiveUpdateException.VersionNotFoundException(targetVersion)
                } else {
                    // Without a target, the second history entry is used: history [v3, v2, v1]
                    // gives v2, and a history of fewer than two entries fails with "previous".
                    if (versions.size >= 2) versions[1]
                    else throw LiveUpdateException.VersionNotFoundException("previous")
                }

                // Queues a second task on the executor with applyImmediate false, so a rollback
                // never reloads the WebView; success and errors from that apply reach the caller
                // through RollbackCallback.
                applyUpdateAsync(finalTargetVersion, false, RollbackCallback(finalTargetVersion, callback))
            } catch (e: Exception) {
                EventErrorReporter.reportException(
                    e,
                    "Rollback failed",
                    mapOf(
                        "operation" to "rollback",
                        "targetVersion" to (targetVersion ?: "previous")
                    )
                )
                mainHandler.post { callback.onError(e.message ?: "Unknown error") }
            }
        }
    }

    /**
     * Maps exceptions to specific lifecycle events so the analytics event
     * matches the phase that failed:
     * - DownloadException, NetworkException → DOWNLOAD (network-layer failures)
     * - ManifestParseException → VERIFY_SIGNATURE
     * - InvalidManifestException → VERIFY_CHECKSUM
     * - FileSystemException, ExtractionException → EXTRACT (disk-layer failures)
     * - Everything else → FAILED_DOWNLOAD
     *
     * Defaulting to FAILED_DOWNLOAD ensures every failure emits an analytics event.
     */
    private fun mapErrorToEvent(error: Exception): LiveUpdateEvent {
        return when (error) {
            is LiveUpdateException.DownloadException,
            is LiveUpdateException.NetworkException -> LiveUpdateEvent.SYNC_FAILED_DOWNLOAD
            is LiveUpdateException.ManifestParseException -> LiveUpdateEvent.SYNC_FAILED_VERIFY_SIGNATURE
            is LiveUpdateException.InvalidManifestException -> LiveUpdateEvent.SYNC_FAILED_VERIFY_CHECKSUM
            is LiveUpdateException.FileSystemException,
            is LiveUpdateException.ExtractionException -> LiveUpdateEvent.SYNC_FAILED_EXTRACT
            else -> LiveUpdateEvent.SYNC_FAILED_DOWNLOAD
        }
    }

    /**
     * Completion handler for apply operations.
     * Forwards the result to the success listener and handles the optional
     * post-apply WebView reload.
     */
    private class ApplyCallback(
        private val successListener: (JSObject) -> Unit,
        private val immediate: Boolean,
        private val manager: LiveUpdateManager,
        private val errorListener: (String) -> Unit
    ) : Callback {
        /**
         * Unlike SyncCallback, there is no already-active check, so immediate always leads to a
         * reload attempt or an ACTIVATION_FAILED event.
         */
        override fun onSuccess(result: JSObject) {
            successListener(result)
            if (immediate) {
                manager.bridge.webView?.let { webView ->
                    webView.post {
                        webView.reload()
                        manager.eventListener?.invoke(LiveUpdateEvent.ACTIVATION_SUCCESSFUL.eventName)
                    }
                } ?: manager.eventListener?.invoke(LiveUpdateEvent.ACTIVATION_FAILED.eventName)
            }
        }
        override fun onError(error: String) = errorListener(error)
    }

    /**
     * Turns progress calls into "downloadProgress" events through the notifyListeners function
     * captured at initialize.
     */
    private class ProgressForwarder(
        private val notifyListeners: (String, JSObject) -> Unit
    ) : ProgressListener {
        /**
         * Forwards progress updates to the Capacitor `notifyListeners` event system.
         * Formats the progress data and emits it on the "downloadProgress" channel.
         */
        override fun onProgress(bytesDownloaded: Long, totalBytes: Long, percentage: Double, version: String) {
            val eventData = JSObject().apply {
                put("bytesDownloaded", bytesDownloaded)
                put("totalBytes", totalBytes)
                put("percentage", percentage)
                put("version", version)
            }
            notifyListeners("downloadProgress", eventData)
        }
    }

    /**
     * Completion handler for rollback operations.
     * Adds a rollback-specific status message to the result before forwarding it.
     */
    private class RollbackCallback(
        private val targetVersion: String,
        private val callback: Callback
    ) : Callback {
        override fun onSuccess(result: JSObject) {
            // Overwrites the apply message in place; this runs on the main thread because
            // applyUpdateAsync posts its result there.
            result.put("message", "Rolled back to version $targetVersion")
            callback.onSuccess(result)
        }

        override fun onError(error: String) {
            callback.onError(error)
        }
    }

    /**
     * Receives download progress updates.
     */
    interface ProgressListener {
        /**
         * percentage and totalBytes are passed through as the network client reports them, with no
         * scaling here.
         */
        fun onProgress(bytesDownloaded: Long, totalBytes: Long, percentage: Double, version: String)
    }
}
