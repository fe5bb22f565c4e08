/*
 * Bundles the inputs for adding a row: the chosen document type data, navigation, the selected
 * type value, optional content and an error-display flag.
 */
package com.solberia.document.upload.data

import androidx.navigation.NavController

data class AddingRowParams(
    val selectedDocumentTypeData: DocumentTypeData,
    val navController: NavController,
    val selectedDocTypeValue: String?,
    val content: DocumentUploadContent?,
    val showErrorDisplay: Boolean
)
