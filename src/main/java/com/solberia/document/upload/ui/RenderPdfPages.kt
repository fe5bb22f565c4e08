/*
 * Opens a PDF Uri read-only and hands a PdfRenderer, a temporary image file and the dispatcher to
 * convertImagesToPdf, which fills the observable pages list.
 */
package com.solberia.document.upload.ui

import android.content.ContentResolver
import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineDispatcher

class RenderPdfPages(
    private val resolver: ContentResolver,
    private val uri: Uri,
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
    private val pages: SnapshotStateList<Uri>
) {
    suspend operator fun invoke() {
        resolver.openFileDescriptor(uri, "r")?.use { fd ->
            val renderer = PdfRenderer(fd)
            try {
                // If no temp file can be created, return leaves the use block, finally still
                // closes the renderer, and this code adds nothing to pages.
                val file = getTempImageFile(context) ?: return
                convertImagesToPdf(context, renderer, file, dispatcher, pages)
            } finally {
                renderer.close()
            }
        }
    }
}
