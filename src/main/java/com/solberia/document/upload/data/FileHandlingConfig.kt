package com.solberia.document.upload.data

import androidx.compose.runtime.MutableDoubleState
import app.document.upload.DocumentUploadViewModel

/**
 * Configuration for file handling.
 */
data class FileHandlingConfig(
    val config: UploadConfig,
    val remainingTotalFileSize: MutableDoubleState,
    val individualSize: Double,
    val documentTypeViewModel: DocumentUploadViewModel
)
