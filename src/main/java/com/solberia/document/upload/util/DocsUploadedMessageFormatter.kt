/*
 * Uses the singular text only for exactly one document and the plural otherwise, including zero,
 * then replaces each "{docsAdded}" with the count. Null content yields null.
 */
package com.solberia.document.upload.util

import com.solberia.document.upload.data.DocumentUploadContent

object DocsUploadedMessageFormatter {
    fun formatUploadedCount(content: DocumentUploadContent?, numberOfDocumentsUploaded: Int): String? {
        if (content == null) return null
        return if (numberOfDocumentsUploaded == 1) {
            content.numOfDocsUploadedSingular?.replace("{docsAdded}", numberOfDocumentsUploaded.toString())
        } else {
            content.numOfDocsUploadedPlural?.replace("{docsAdded}", numberOfDocumentsUploaded.toString())
        }
    }
}
