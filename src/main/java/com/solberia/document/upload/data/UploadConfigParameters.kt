package com.solberia.document.upload.data

import androidx.compose.runtime.J0_2
import androidx.compose.runtime.N0_2
import app.document.upload.DocumentUploadViewModel

/**
 * Equality and copy() cover all ten fields, the view model included; nothing here range-checks
 * compressionMinFileSize or compressionRatio.
 */
data class UploadConfigParameters(
    val uploadedFiles: List<UploadedFile>,
    val isFilesAttached: N0_2<Boolean>,
    val content: DocumentUploadContent?,
    val documentTypeViewModel: DocumentUploadViewModel,
    val remainingTotalFileSize: J0_2,
    val selectedDocumentTypeData: DocumentTypeData,
    val documentType: String,
    val isCompressionRequested: Boolean,
    val compressionMinFileSize: Double,
    val compressionRatio: Double,
)
