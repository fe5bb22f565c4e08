package com.solberia.document.upload.util

object MimeTypes {

    /**
     * MIME types that are treated as unsupported for upload.
     */

    private val UNSUPPORTED_MIME_TYPES = listOf(
        "image/tiff",
        "image/avif",
        "image/tif",
        "image/avifs"
    )

    /**
     * Both tif/tiff and avif/avifs spellings are listed. The same read-only list is returned on
     * every call.
     */
    fun getUnsupportedMimeTypes(): List<String> {
        return UNSUPPORTED_MIME_TYPES
    }

}
