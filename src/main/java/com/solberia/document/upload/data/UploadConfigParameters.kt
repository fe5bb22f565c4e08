/*
 * Groups what one upload step needs: the current file list, document type data, compression
 * settings and a view model, plus two Compose mutable states that the holder's users can write.
 */
package com.solberia.document.upload.data

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import app.document.upload.DocumentUploadViewModel

/**
 * copy() and equality keep the same MutableState objects, so copies write to the same attachment
 * flag and remaining size.
 */
data class UploadConfigParameters(
    val uploadedFiles: List<UploadedFile>,
    val isFilesAttached: MutableState<Boolean>,
    val content: DocumentUploadContent?,
    val documentTypeViewModel: DocumentUploadViewModel,
    val remainingTotalFileSize: MutableDoubleState,
    val selectedDocumentTypeData: DocumentTypeData,
    val documentType: String,
    val isCompressionRequested: Boolean,
    val compressionMinFileSize: Double,
    val compressionRatio: Double,
)
