package com.solberia.document.upload.data

import androidx.compose.runtime.J0_2
import app.document.upload.DocumentUploadViewModel

/**
 * Configuration for file handling.
 */
data class FileHandlingConfig(
    val config: UploadConfig,
    val remainingTotalFileSize: J0_2,
    val individualSize: Double,
    val documentTypeViewModel: DocumentUploadViewModel
)
