package com.solberia.document.upload.data

// Configuration data class
data class DocListScreenConfig(
    val apiParameters: ApiParameters?,
    val filesDataConfig: FilesDataConfig,
    val compressionConfig: CompressionConfig
)
