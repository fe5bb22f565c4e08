/*
 * Bundles what is needed to display staged files for one document type, including Compose state
 * holders and compression settings.
 */
package com.solberia.document.upload.data

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import app.document.upload.DocumentUploadViewModel

/**
 * The MutableState, MutableDoubleState and MutableList fields are held by reference, so copy()
 * shares them and writes through any copy are seen by all.
 */
data class DisplayFilesConfigParameters(
    val selectedDocumentTypeData: DocumentTypeData,
    val content: DocumentUploadContent?,
    val isFilesAttached: MutableState<Boolean>,
    val displayStagedFiles: MutableList<UploadedFile>,
    val previouslyAddedFilesToList: List<FilesAddedToUploadList>?,
    val documentTypeViewModel: DocumentUploadViewModel,
    val remainingTotalFileSize: MutableDoubleState,
    val documentType: String,
    val isCompressionRequested: Boolean,
    val compressionMinFileSize: Double,
    val compressionRatio: Double
)
