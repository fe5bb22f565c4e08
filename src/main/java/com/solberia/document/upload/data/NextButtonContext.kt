/*
 * Groups the Compose state holders, the staged file list, user preferences and the upload view
 * model that next-button handling uses, so they pass as one argument.
 */
package com.solberia.document.upload.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solberia.document.upload.util.UserPreferences
import app.document.upload.DocumentUploadViewModel

/**
 * The fields hold references, not copies, so a write through any MutableState here changes the
 * caller's own state.
 */
data class NextButtonContext(
    val showFeedbackMessage: MutableState<Boolean>,
    val feedbackMessageFocusTrigger: MutableState<Int>,
    val showOverallErrorText: MutableState<Boolean>,
    val overallErrorFocusTrigger: MutableState<Int>,
    val displayStagedFiles: SnapshotStateList<UploadedFile>,
    val userPrefs: UserPreferences,
    val documentTypeViewModel: DocumentUploadViewModel,
    val selectedDocumentTypeData: DocumentTypeData
)
