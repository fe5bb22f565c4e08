package com.solberia.component.web.view.utils

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.solberia.component.web.view.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OtherPdfUtil {

    // Ids of the enqueued downloads that have not completed yet.
    private val downloadIds = mutableListOf<Long>()
    private val downloadCompleteFilter =
        IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
    private val downloadCompleteReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (downloadIds.isEmpty()) return

            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

            // Ignores completion broadcasts for downloads that were not enqueued here.
            val downloadIdIndex = downloadIds.indexOfFirst { it == id }
            if (downloadIdIndex == -1) return

            // Runs the cursor query and polling off the main thread. Only the viewer launch
            // switches back to Main.
            CoroutineScope(Dispatchers.Default).launch {
                // Grab the URI on a background thread, and then
                // launch it with a URI that we can use.
                var filePath = getDownloadedFilePath(context, id)

                // The download has not finished yet.
                while (filePath == null) {
                    // Polls the DownloadManager every 5000 ms until the download's status is
                    // successful and a local URI is available. A failed or removed download
                    // ends the job instead.
                    if (isDownloadFailed(context, id)) return@launch
                    delay(5000)
                    filePath = getDownloadedFilePath(context, id)
                }
                val downloadedPath: String = filePath

                withContext(Dispatchers.Main) {
                    // Other apps are given a FileProvider content URI rather than a raw file path.
                    val uri = context.toContentUri(downloadedPath)
                    openWithViewer(context, uri)
                }
            }

            // Once the viewer job is launched, the id is no longer needed.
            downloadIds.removeAt(downloadIdIndex)

            // If we have nothing left, unregister the receiver.
            if (downloadIds.isEmpty()) {
                context.unregisterReceiver(this)
            }
        }
    }

    fun enqueueDownload(
        context: Context,
        uri: Uri?,
        cookies: String?,
        userAgent: String?,
        request: DownloadManager.Request
    ) {
        // Falls back to a fixed name when the uri has no path segment.
        val fileName = uri?.lastPathSegment ?: "downloaded_documents"
        request
            .setTitle(fileName)
            .apply {
                // Cookie is sent only when non-empty.
                if (!cookies.isNullOrEmpty()) addRequestHeader("Cookie", cookies)
                addRequestHeader("User-Agent", userAgent)
            }
            .setDescription(context.getString(R.string.cwv_other_pdf_notification_text, fileName))
            .setMimeType("application/pdf")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)

        val downloadManager = context.getSystemService(
            Context.DOWNLOAD_SERVICE
        ) as DownloadManager

        val downloadId = downloadManager.enqueue(request)
        downloadIds.add(downloadId)

        // The receiver is registered only for the first pending download.
        // If this is not true, we already have a receiver.
        if (downloadIds.size != 1) return

        runCatching {
            ContextCompat.registerReceiver(
                context,
                downloadCompleteReceiver,
                downloadCompleteFilter,
                ContextCompat.RECEIVER_EXPORTED
            )
        }.onFailure {
            // Registration failures are otherwise ignored.
            if (it.localizedMessage == null && uri != null) {
                uri.query
            }
        }
    }

    /**
     * Checks whether an activity can handle PDF content for the given intent.
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun isPdfViewerAvailable(context: Context, intent: Intent): Boolean {
        // Overwrites the caller's intent data with an empty URI and the PDF type so it can probe
        // for a handler.
        intent.setDataAndType(Uri.EMPTY, "application/pdf")
        return intent.resolveActivity(context.applicationContext.packageManager) != null
    }

    /**
     * Download the document when a PDF viewer is available.
     * Otherwise, start the given intent with the uri.
     */
    fun openOrDownload(
        context: Context,
        uri: Uri?,
        cookies: String? = null,
        userAgent: String? = null,
        intent: Intent,
        request: DownloadManager.Request = DownloadManager.Request(uri)
    ) {
        // A null uri does nothing.
        uri ?: return

        if (isPdfViewerAvailable(context, intent)) {
            enqueueDownload(context, uri, cookies, userAgent, request)
            return
        }

        // Redirect instead of downloading.
        intent.setAction(Intent.ACTION_VIEW).setData(uri)
        context.startActivity(intent)
    }

    fun openWithViewer(context: Context, uri: Uri) {
        val viewIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            // Read permission lets the viewer open the content URI.
            @SuppressLint("WrongConstant")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Required because the context may not be an Activity, such as the receiver's context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            // If no viewer resolves, nothing is launched, which avoids ActivityNotFoundException.
            if (viewIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(viewIntent)
            }
        } catch (e: Exception) {
            e.localizedMessage
        }
    }

    companion object {

        fun Context.toContentUri(path: String): Uri {
            val downloadUri = when {
                path.startsWith("file://") -> path.substring(7)
                else -> path
            }
            val file = File(downloadUri)
            // The authority must match a FileProvider declared as packageName plus
            // ".fileprovider".
            return FileProvider.getUriForFile(
                this,
                "${applicationContext.packageName}.fileprovider",
                file
            )
        }

        /**
         * Returns null unless the download's status is successful. The cursor is closed on both
         * paths.
         */
        fun getDownloadedFilePath(context: Context, id: Long): String? {
            val downloadManager = context.getSystemService(
                Context.DOWNLOAD_SERVICE
            ) as DownloadManager
            val query = DownloadManager.Query().setFilterById(id)
            val download = downloadManager.query(query) ?: return null
            if (download.moveToFirst()) {
                // getColumnIndex returns -1 for a missing column.
                val column = download.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val uriIndex = download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                val filePath = when {
                    DownloadManager.STATUS_SUCCESSFUL == download.getInt(column) &&
                        uriIndex >= 0 -> download.getString(uriIndex)
                    else -> null
                }
                download.close()
                return filePath
            }
            download.close()
            return null
        }

        /** True once the download has failed or its row is gone. */
        fun isDownloadFailed(context: Context, id: Long): Boolean {
            val downloadManager = context.getSystemService(
                Context.DOWNLOAD_SERVICE
            ) as DownloadManager
            val query = DownloadManager.Query().setFilterById(id)
            val download = downloadManager.query(query) ?: return true
            val failed = !download.moveToFirst() || DownloadManager.STATUS_FAILED ==
                download.getInt(download.getColumnIndex(DownloadManager.COLUMN_STATUS))
            download.close()
            return failed
        }
    }
}
