/*
 * Does the same work as CopyPickedFileToTemp: it looks up the Uri's metadata, passing the
 * remaining total file size from config, and then copies the content to cache under that name.
 */
package com.solberia.document.upload.ui

import android.content.Context
import android.net.Uri
import com.solberia.document.upload.data.FileHandlingConfig
import com.solberia.document.upload.data.UploadedFile

class CopyUriToTempFile(private val context: Context, private val uri: Uri,
                                 private val config: FileHandlingConfig
) {
    suspend operator fun invoke(): Pair<Uri, Boolean> {

            val metaData: UploadedFile? = getFileMetaData(
                context,
                uri,
                config.remainingTotalFileSize
            )
            // A null metadata result or null file name yields the fixed name "temp_file".
            val fileName = metaData?.fileName ?: "temp_file"
            return  copyFileToCache(context, uri, fileName)

    }
}
