package liveupdate

import com.solberia.plugins.ftliveupdate.DownloadProgressListener
import com.solberia.plugins.ftliveupdate.LiveUpdateException
import com.getcapacitor.JSObject
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.text.Charsets
import org.json.JSONObject

/**
 * Network client for the LiveUpdate plugin.
 *
 * Handles communication with the update server:
 * - Fetching version metadata from `latest.json`
 * - Downloading update bundles with progress reporting
 *
 * Uses [HttpURLConnection] for network I/O. Progress is reported via
 * [DownloadProgressListener] if set.
 *
 * @param isProd `true` for production mode, `false` to send the QA cookie with each request
 */
class UpdateClient(
    private val isProd: Boolean
) {
    /** Optional listener for download progress updates */
    private var listener: DownloadProgressListener? = null

    /**
     * Report download progress to the registered listener.
     * Called during `downloadBundle()` to notify progress updates.
     */
    private fun reportProgress(bytesDownloaded: Long, totalBytes: Long, version: String) {
        val percentage = if (totalBytes > 0) {
            (bytesDownloaded.toDouble() / totalBytes.toDouble()) * 100.0
        } else {
            0.0
        }

        listener?.onProgress(
            bytesDownloaded = bytesDownloaded,
            totalBytes = totalBytes,
            percentage = percentage,
            version = version
        )
    }

    /**
     * Check if a new version is available from the update server.
     *
     * Fetches `latest.json` from [baseUrl] and compares
     * the server version against the local version.
     *
     * @param currentVersion The currently installed version
     * @param baseUrl Base URL for the update server
     * @param timeoutSeconds Connect and read timeout in seconds
     * @return Result object with `latestVersion`, `currentVersion`, `available` and `bundleSize` fields
     * @throws LiveUpdateException.NetworkException if network fails or response is invalid
     */
    fun checkForUpdate(
        currentVersion: String,
        baseUrl: String,
        timeoutSeconds: Double
    ): JSObject {
        val latestUrl = "$baseUrl/latest.json"
        var conn: HttpURLConnection? = null
        
        try {
            val timeout = (timeoutSeconds * 1000).toInt()
            val url = URL(latestUrl)
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            conn = connection

            connection.requestMethod = "GET"
            connection.connectTimeout = timeout
            connection.readTimeout = timeout

            if (!isProd) connection.setRequestProperty("Cookie", "xqa=1")

            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw LiveUpdateException.NetworkException(
                    "HTTP $responseCode from update metadata endpoint"
                )
            }

            val response = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).use {
                it.readText()
            }

            val json = JSONObject(response)
            val latestVersion = json.optString("version", "")

            if (latestVersion.isEmpty()) {
                throw LiveUpdateException.NetworkException("Invalid latest.json format")
            }

            val result = JSObject()
            result.put("latestVersion", latestVersion)
            result.put("currentVersion", currentVersion)
            result.put("available", latestVersion != currentVersion)
            result.put("bundleSize", json.optLong("bundleSize", 0))

            return result

        } catch (ex: LiveUpdateException) {
            throw ex
        } catch (ex: Exception) {
            throw LiveUpdateException.NetworkException(
                "Failed to check for updates",
                ex
            )
        } finally {
            conn?.disconnect()
        }
    }

    /**
     * Download bundle to destination file
     *
     * @throws LiveUpdateException.NetworkException on a non-200 response or an HTML content type
     * @throws LiveUpdateException.DownloadException if the download fails
     */
    fun downloadBundle(
        fileUrl: String,
        destination: File,
        version: String
    ): Long {
        var conn: HttpURLConnection? = null
        try {
            val url = URL(fileUrl)
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            conn = connection
            connection.requestMethod = "GET"
            connection.connectTimeout = 30000  // 30 seconds
            connection.readTimeout = 30000

            if (!isProd) connection.setRequestProperty("Cookie", "xqa=1")

            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw LiveUpdateException.NetworkException(
                    "HTTP $responseCode from bundle endpoint"
                )
            }

            val contentType = connection.contentType

            if (contentType != null && contentType.contains("text/html")) {
                throw LiveUpdateException.NetworkException(
                    "Unexpected content-type: $contentType (expected binary)"
                )
            }

            val contentLength = connection.contentLengthLong

            // Ensure parent directory exists
            destination.parentFile?.mkdirs()

            var totalBytesRead = 0L
            var lastReportedPercent = -1

            // Download with buffered streams
            BufferedInputStream(connection.inputStream).use { inputStream ->
                BufferedOutputStream(destination.outputStream()).use { outputStream ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int

                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead

                        // Report progress if we have content length
                        if (contentLength > 0) {
                            val percentage = (totalBytesRead.toDouble() / contentLength.toDouble() * 100).toInt()
                            if (percentage != lastReportedPercent) {
                                reportProgress(totalBytesRead, contentLength, version)
                                lastReportedPercent = percentage
                            }
                        }
                    }
                }
            }

            // Report final progress
            if (contentLength > 0) {
                reportProgress(totalBytesRead, contentLength, version)
            }

            return totalBytesRead

        } catch (ex: LiveUpdateException) {
            throw ex
        } catch (ex: Exception) {
            throw LiveUpdateException.DownloadException(
                "Failed to download bundle",
                ex
            )
        } finally {
            conn?.disconnect()
        }
    }

    /**
     * Set the progress listener for download updates
     *
     * @param listener The listener to receive progress updates
     */
    fun setListener(listener: DownloadProgressListener?) {
        this@UpdateClient.listener = listener
    }

    companion object {}
}
