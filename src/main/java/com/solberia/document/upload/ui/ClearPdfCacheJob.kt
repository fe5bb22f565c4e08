/*
 * Clears the temporary PDF page cache directory through a Context extension, passing it an error
 * key and a log message.
 */
package com.solberia.document.upload.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class ClearPdfCacheJob(private val context: Context) {
    suspend operator fun invoke(scope: CoroutineScope) {
        context.clearCacheDirectory(
            "tempPdfPagesDir",
            "docs_ClearCache_PdfPagesDir_error",
            "Cache for  PDF pages directory is not cleared"
        )
    }
}
