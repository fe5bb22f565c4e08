/*
 * Groups the navigation controller, the chosen document type and bottom-sheet option, the
 * compression settings and the view model into one value that the upload screen receives together.
 */
package com.solberia.document.upload.data

import androidx.navigation.NavController
import app.document.upload.DocumentUploadViewModel

data class DocUploadScreenParameters(val navController: NavController,
					      val selectedDocumentTypeData: DocumentTypeData?,
					      val selectedOptionInBottomSheet: String?,
					      val isCompressionRequested: Boolean, val compressionMinFileSize: Double,
					      val compressionRatio: Double,
					      val documentTypeViewModel: DocumentUploadViewModel
)
