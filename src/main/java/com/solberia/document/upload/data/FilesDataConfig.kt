package com.solberia.document.upload.data

/**
 * Data class to represent the supported file types and size limits for uploads
 */
data class FilesDataConfig(
    val acceptedFileTypes:String,
    val individualFileSize:Double,
    val totalFileSize:Double
)
