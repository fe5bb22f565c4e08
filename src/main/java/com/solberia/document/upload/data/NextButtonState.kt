/*
 * Bundles the shared Compose state and staged file list for the next button, including the
 * upload-in-progress dialog flag but no preferences or view model.
 */
package com.solberia.document.upload.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

data class NextButtonState(
    val displayStagedFiles: SnapshotStateList<UploadedFile>,
    val showFeedbackMessage: MutableState<Boolean>,
    val feedbackMessageFocusTrigger: MutableState<Int>,
    val showOverallErrorText: MutableState<Boolean>,
    val overallErrorFocusTrigger: MutableState<Int>,
    val showUploadInProgressDialog: MutableState<Boolean>
)
