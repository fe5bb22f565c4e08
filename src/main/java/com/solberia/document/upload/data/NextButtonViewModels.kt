/*
 * Pairs user preferences with the document upload view model so both pass as one value.
 */
package com.solberia.document.upload.data

import com.solberia.document.upload.util.UserPreferences
import app.document.upload.DocumentUploadViewModel

data class NextButtonViewModels(
    val userPrefs: UserPreferences,
    val documentTypeViewModel: DocumentUploadViewModel
)
