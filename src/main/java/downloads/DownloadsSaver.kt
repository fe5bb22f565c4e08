/*
 * Saves base64 data as a new Downloads file via MediaStore: it inserts a row, decodes the text,
 * writes the bytes to that row's stream and reports start, finish with the Uri, or any exception
 * to the callbacks.
 */
package downloads

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64

public fun ContentResolver.saveBase64ToDownloads(base64Content: String, fileName: String, mimeType: String, startDownloading: () -> Unit, endDownloading: (Uri) -> Unit, error: (Exception) -> Unit) {
    try {
        val input: ContentValues =
            ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
            }
        val uri: Uri? = insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, input)
        // A null insert result skips every callback, including error.
        if (uri != null) {
            startDownloading()
            // Removes a "<mimeType>;base64," prefix if present, so a data-URL body decodes; other
            // prefixes stay and can make decoding throw.
            val decodedString: ByteArray = Base64.decode(base64Content.replace("$mimeType;base64,", ""), Base64.DEFAULT)
            openOutputStream(uri).use { outputStream ->
                if (outputStream != null) {
                    outputStream.write(decodedString)
                    outputStream.flush()
                    outputStream.close()
                }
                endDownloading(uri)
            }
        }
    } catch (e: Exception) {
        error(e)
    }
}
