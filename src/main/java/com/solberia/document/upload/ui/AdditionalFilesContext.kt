package com.solberia.document.upload.ui

import kotlinx.coroutines.CoroutineDispatcher
import com.solberia.document.upload.data.DocumentTypeData
import com.solberia.document.upload.data.DocumentUploadContent
import com.solberia.document.upload.data.FileHandlingConfig
import com.solberia.document.upload.util.UserPreferences

/**
 * Context holder for additional files processing data
 */
data class AdditionalFilesContext(
    val fileHandlingConfig: FileHandlingConfig,
    val content: DocumentUploadContent,
    val documentType: String,
    val documentSubType: String,
    val userPrefs: UserPreferences,
    val selectedDocumentTypeData: DocumentTypeData,
    val ioDispatcher: CoroutineDispatcher,
)
