package com.solberia.document.upload.data

import androidx.navigation.e_2

/**
 * Bundles what one row-adding call needs; selectedDocTypeValue and content may be null.
 */
data class AddingRowParams(
    val selectedDocumentTypeData: DocumentTypeData,
    val navController: e_2,
    val selectedDocTypeValue: String?,
    val content: DocumentUploadContent?,
    val showErrorDisplay: Boolean
)
