/*
 * Groups a DocumentUploadViewModel and UserPreferences into one value with read-only references,
 * so both can be passed around together.
 */
package com.solberia.document.upload.data

import com.solberia.document.upload.util.UserPreferences
import app.document.upload.DocumentUploadViewModel

data class DocumentUploadScreenViewModels(
    val documentTypeViewModel: DocumentUploadViewModel,
    val userPrefs: UserPreferences
)
