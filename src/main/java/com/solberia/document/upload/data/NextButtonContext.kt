package com.solberia.document.upload.data

import androidx.compose.runtime.N0_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solberia.document.upload.util.UserPreferences
import viewmodel.DocumentTypeViewModel

/**
 * copy() is shallow, so a copy shares the staged-files list and the state holders with the
 * original, and edits through either show in both.
 */
data class NextButtonContext(
    val showFeedbackMessage: N0_2<Boolean>,
    val feedbackMessageFocusTrigger: N0_2<Int>,
    val showOverallErrorText: N0_2<Boolean>,
    val overallErrorFocusTrigger: N0_2<Int>,
    val displayStagedFiles: SnapshotStateList<UploadedFile>,
    val userPrefs: UserPreferences,
    val documentTypeViewModel: DocumentTypeViewModel,
    val selectedDocumentTypeData: DocumentTypeData
)
