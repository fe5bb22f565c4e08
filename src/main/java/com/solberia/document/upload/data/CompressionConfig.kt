package com.solberia.document.upload.data

/**
 * Data class holding configuration for compression settings.
 *
 * @property isCompressionRequested Flag indicating if compression is requested
 * @property compressionMinFileSize Minimum file size for compression
 * @property compressionRatio Compression ratio to apply
 */
data class CompressionConfig(
    val isCompressionRequested: Boolean,
    val compressionMinFileSize: Double,
    val compressionRatio: Double
)
