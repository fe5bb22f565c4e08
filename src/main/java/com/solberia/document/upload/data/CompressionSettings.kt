package com.solberia.document.upload.data

/**
 * Data class to hold compression-related settings.
 *
 * @property isCompressionRequested Flag indicating if compression is requested
 * @property compressionMinFileSize Minimum file size for compression
 * @property compressionRatio Compression ratio to apply
 */
data class CompressionSettings(
    val isCompressionRequested: Boolean,
    val compressionMinFileSize: Double,
    val compressionRatio: Double
)
