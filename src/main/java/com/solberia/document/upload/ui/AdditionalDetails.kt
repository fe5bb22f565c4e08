package com.solberia.document.upload.ui

import com.solberia.document.upload.data.DocumentTypeData
import com.solberia.document.upload.util.UserPreferences

/**
 * Context holder for additional details processing data
 */
data class AdditionalDetails(
    val userPrefs: UserPreferences,
    val selectedDocumentTypeData: DocumentTypeData,
)
