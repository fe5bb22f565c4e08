/*
 * Groups the navigation controller, the selected document type, the optional page content, the
 * data model and whether any retry is running into one value.
 */
package com.solberia.document.upload.data

import androidx.navigation.NavController

data class RenderHeaderConfig(
    val navController: NavController,
    val selectedDocumentTypeData: DocumentTypeData?,
    val documentUploadContent: DocumentUploadContent?,
    val dataModel: DocumentUploadDataModel,
    val isAnyRetryInProgress: Boolean
)
