/*
 * Draws one item of a lazy list of rendered PDF pages: a padded, full-width box holding an image
 * that loads asynchronously and is scaled to fit. The box replaces its children's semantics with a
 * single page description, so accessibility services announce one label per page instead of the
 * image. The uris list must hold an entry for every index the list asks for.
 */
package com.solberia.document.upload.ui

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import coil.compose.AsyncImage
import com.solberia.document.upload.data.DocumentUploadContent
import app.theme.ThemeAccessor

class PreviewPdfItemContent(
    private val content: DocumentUploadContent?,
    private val uris: List<Uri>
) {
    /**
     * The index is zero-based and reads uris directly, so an index past the end throws.
     */
    @Composable
    fun renderItem(items: LazyItemScope, index: Int) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(ThemeAccessor.measuringTokens.spacing.itemPadding)
                .clearAndSetSemantics { setPageDescription(content, index, this) },
            contentAlignment = Alignment.Center,
            content = {
                AsyncImage(
                    model = uris[index],
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(ThemeAccessor.measuringTokens.spacing.itemPadding)
                        .testTag("PreviewPdf_id"),
                    contentScale = ContentScale.Fit
                )
            },
        )
    }

    private fun setPageDescription(content: DocumentUploadContent?, i: Int, semantics: SemanticsPropertyReceiver) {
        // Every "{pageNumber}" in the template is replaced with the one-based page number. If
        // content or its template is null, the text falls back to "Page N". Example: i = 2 gives
        // "Page 3" in the fallback.
        semantics.contentDescription =
            content?.pdfFilePreviewForVoiceOver?.replace("{pageNumber}", (i + 1).toString())
                ?: "Page ${i + 1}"
    }
}
