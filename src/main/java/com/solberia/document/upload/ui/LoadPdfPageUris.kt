/*
 * Opens a PDF Uri read-only, renders its first page through renderPdfFirstPage and hands the
 * result to the Compose state through setCapturedUri.
 */
package com.solberia.document.upload.ui

import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import androidx.compose.runtime.MutableState

class LoadPdfPageUris(
    private val context: Context,
    private val uri: Uri,
    private val pageUri: MutableState<Uri>
) {
    suspend operator fun invoke() {
        // If the descriptor cannot be opened, the call returns null and nothing is rendered.
        context.contentResolver.openFileDescriptor(uri, "r")?.use { fd ->
            val renderer = PdfRenderer(fd)
            try {
                // An empty PDF leaves pageUri untouched.
                if (renderer.pageCount > 0) {
                    val result = renderPdfFirstPage(context, renderer)
                    pageUri.setCapturedUri(result)
                }
            } finally {
                // The renderer closes in finally, even when rendering throws, and before use
                // closes the descriptor.
                renderer.close()
            }
        }
    }
}
