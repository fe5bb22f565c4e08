/*
 * Copies a picked content Uri into the app cache under the file's own name, returning the Uri and
 * flag pair that copyFileToCache produces.
 */
package com.solberia.document.upload.ui

import android.content.Context
import android.net.Uri
import com.solberia.document.upload.data.FileHandlingConfig
import com.solberia.document.upload.data.UploadedFile

class CopyPickedFileToTemp(
    private val context: Context,
    private val uri: Uri,
    private val config: FileHandlingConfig,
) {
    suspend operator fun invoke(): Pair<Uri, Boolean> {
            val metaData: UploadedFile? = getFileMetaData(
                context,
                uri,
                config.remainingTotalFileSize
            )
            // A null metadata result or null file name falls back to "temp_file", so the copy
            // always gets a name.
            val fileName = metaData?.fileName ?: "temp_file"
            return  copyFileToCache(context, uri, fileName)

    }
}
