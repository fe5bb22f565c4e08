package com.solberia.document.upload.data

/**
 * Data class to represent files uploaded to the server.
 */
data class FilesUploadedToServer(
    val fileName: String?,
    val fileSize: String?,
    val topicCode: String?
)
