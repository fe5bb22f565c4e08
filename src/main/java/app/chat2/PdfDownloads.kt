/*
 * Looks up a PDF in the shared Downloads collection by file name and opens a content Uri in an
 * external PDF viewer. findPdfDownload queries MediaStore for the newest download named
 * "<docName>.pdf" and returns its content Uri, or Uri.EMPTY when there is no match. openPdf takes
 * any Uri and does not check it against Uri.EMPTY itself.
 */
package app.chat2

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

class PdfDownloads {
    companion object {
        fun findPdfDownload(context: Context, docName: String): Uri {
            val projection = arrayOf(
                MediaStore.Downloads._ID,
                MediaStore.Downloads.DISPLAY_NAME,
                MediaStore.Downloads.DATE_ADDED
            )
            val selection = "${MediaStore.Downloads.DISPLAY_NAME} = ?"
            // The extension is added here, so a docName of "invoice" matches only the exact
            // display name "invoice.pdf".
            val selectionArgs = arrayOf("$docName.pdf")
            // Newest first, so when several downloads share the name, the single moveToNext below
            // picks the most recently added one.
            val sortOrder = "${MediaStore.Downloads.DATE_ADDED} DESC"

            var downloadedUri: Uri? = null

            val contentResolver = context.applicationContext.contentResolver
            val baseUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI

            contentResolver.query(baseUri, projection, selection, selectionArgs, sortOrder, null)?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID)
                if (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    downloadedUri = ContentUris.withAppendedId(baseUri, id)
                }
            }

            // When nothing matches, Uri.EMPTY is returned instead of null, so callers can
            // detect the miss by comparing against it.
            return downloadedUri ?: Uri.EMPTY
        }

        fun openPdf(context: Context, uri: Uri) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Needed because the given context may not be an Activity, and starting an
                // activity from such a context requires a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                // Failures to start a viewer are ignored
            }
        }
    }
}
