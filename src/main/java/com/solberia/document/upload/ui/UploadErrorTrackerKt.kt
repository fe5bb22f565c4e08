/*
 * Sends one analytics event for each untagged file with an upload error, then marks the file
 * tagged so later calls for the same file send nothing.
 */
package com.solberia.document.upload.ui

import com.solberia.document.upload.data.UploadedFile

fun trackUploadError(
    input: UploadedFile, documentType: String,
    documentSubType: String, action: String,
) {
    if (!input.tagged) {
        // A nonempty subtype is passed as extra context data; otherwise the default empty map is
        // used.
        if (documentSubType.isNotEmpty()) {
            trackUploadEvent(
                "ftdocs", documentType, "core upload",
                action,
                mapOf("vspgver" to documentSubType)
            )
        } else {
            trackUploadEvent(
                "ftdocs", documentType, "core upload",
                action
            )
        }
        input.tagged = true
    }
}
