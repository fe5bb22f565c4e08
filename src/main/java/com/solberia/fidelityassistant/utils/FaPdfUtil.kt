/*
 * Opens a PDF at a URL either by handing the URL straight to a viewer intent or by downloading it
 * with DownloadManager and opening the saved file. openPdf checks canOpenPdf and on one branch
 * calls enqueueDownload. That call adds the download id to a list shared with downloadReceiver and
 * registers the receiver when the list goes from empty to one entry. When a completion broadcast
 * arrives for a tracked id, the receiver looks up the local file through getDownloadedUri, turns
 * it into a FileProvider content URI with getFileUri and opens it through PdfDownloads. It
 * unregisters itself once no ids remain.
 */
package com.solberia.fidelityassistant.utils

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Environment

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import app.chat2.PdfDownloads

import java.io.File

/** It will take care of downloading pdf and open it using a viewer

 * */
class FaPdfUtil {

    /**
     * Ids of enqueued downloads not yet completed; whether this list is empty decides when the
     * receiver is registered and unregistered.
     */
    private val downloadIds: MutableList<Long> = mutableListOf()
    private val downloadFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (downloadIds.isEmpty()) return
            // -1 is the default when the broadcast carries no id extra.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            for ((i, id) in downloadIds.withIndex()) {
                if (id == downloadId) {
                    // If the download failed or has no local URI, nothing is opened, but the id is
                    // still removed below.
                    getDownloadedUri(context, downloadId)?.let { uri ->
                        PdfDownloads.openPdf(context,getFileUri(context,uri))
                    }
                    // Removing inside the for loop works only because break follows at once;
                    // iterating further after removeAt would throw
                    // ConcurrentModificationException.
                    downloadIds.removeAt(i)
                    break
                }
            }

            // Unregistering once the last pending id is gone pairs with the registration made for
            // the first id in enqueueDownload.
            if (downloadIds.isEmpty()) {
                context.unregisterReceiver(this)
            }
        }
    }

    /** Enqueues the pdf download; the first pending download registers the
     * receiver that opens the finished file through the file provider */
    fun enqueueDownload(
        context: Context, uri: Uri?, cookie: String?, userAgent: String?,
        dmRequest: DownloadManager.Request
    ) {

        // For example, a URI ending in /docs/statement.pdf gives statement.pdf as both title and
        // file name; a null URI or one with no path segment uses the fixed name.
        val destFileName = uri?.lastPathSegment ?: "fidelity_documents"

        dmRequest.setTitle(destFileName)

        if (userAgent != null) {
            dmRequest.addRequestHeader("User-Agent", userAgent)
        }
        if (cookie != null) dmRequest.addRequestHeader("cookie", cookie)

        dmRequest.apply {
            setDescription("Downloading file ...")
            setMimeType("application/pdf")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            // Saves into the app's external Downloads directory, whose path later comes back as
            // the local URI in getDownloadedUri.
            setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, destFileName)
        }

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadIds.add(downloadManager.enqueue(dmRequest))

        // Only the first pending download registers the receiver; later ones reuse it while it
        // stays registered until the list empties.
        if (downloadIds.size == 1) {
            // A registration failure is caught, so enqueueDownload does not throw and the download
            // stays queued.
            kotlin.runCatching {
                ContextCompat.registerReceiver(
                    context,
                    downloadReceiver,
                    downloadFilter,
                    ContextCompat.RECEIVER_EXPORTED
                )
            }.onFailure { ex ->
                val exMessage = ex.localizedMessage

                if (exMessage == null) {
                    uri?.query
                }
            }
        }
    }

    /** Checks whether an activity can handle a pdf for the given intent */
    @SuppressLint("QueryPermissionsNeeded")
    fun canOpenPdf(context: Context, intent: Intent): Boolean {
        // Resolves against the PDF MIME type with an empty URI, and leaves that data and type set
        // on the caller's intent.
        intent.setDataAndType(Uri.EMPTY, "application/pdf")
        val pm: PackageManager = context.applicationContext.packageManager
        return intent.resolveActivity(pm) != null
    }

    fun openPdf(
        context: Context,
        uri: Uri?,
        cookie: String? = null,
        userAgent: String? = null,
        intent: Intent,
        request: DownloadManager.Request = DownloadManager.Request(uri),
    ) {
        // A null URI does nothing.
        if (uri != null) {
            // When no activity resolves for the PDF type, the URL is viewed directly; otherwise
            // the file is downloaded first.
            if (!canOpenPdf(context, intent)) {
                intent.setAction(Intent.ACTION_VIEW).setData(uri)
                context.startActivity(intent)
            } else {
                enqueueDownload(context, uri, cookie, userAgent, request)
            }
        }
    }

    companion object PdfFileHelper {

        fun getFileUri(context: Context, strUrl: String): Uri {
            val path =
                strUrl.takeIf { it.startsWith("file://") }?.substring(7) ?: strUrl
            val file = File(path)
            val coreAppPackage = context.applicationContext.packageName
            val authority = "$coreAppPackage.fileprovider"
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this package's .fileprovider authority.
            return FileProvider.getUriForFile(context, authority, file)
        }

        fun getDownloadedUri(context: Context, downloadId: Long): String? {
            val dsm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            val query = DownloadManager.Query().apply { setFilterById(downloadId) }
            // A null cursor from the query means there is no result to read.
            val cursor: Cursor = dsm.query(query) ?: return null

            var url: String? = null
            // Returns the local URI only for a successful download whose row has that column,
            // otherwise null; the cursor is closed on both return paths.
            if (cursor.moveToFirst()) {
                val statusIdx = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                val urlIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(statusIdx) && urlIdx >= 0) {
                    url = cursor.getString(urlIdx)
                }
                cursor.close()
                return url
            }
            cursor.close()
            return null
        }
    }
}
