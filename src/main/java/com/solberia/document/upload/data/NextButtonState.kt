package com.solberia.document.upload.data

import androidx.compose.runtime.N0_2
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Holds the same fields as NextButtonContext plus the upload-dialog flag, and its copies share one
 * staged-files list.
 */
data class NextButtonState(
    val displayStagedFiles: SnapshotStateList<UploadedFile>,
    val showFeedbackMessage: N0_2<Boolean>,
    val feedbackMessageFocusTrigger: N0_2<Int>,
    val showOverallErrorText: N0_2<Boolean>,
    val overallErrorFocusTrigger: N0_2<Int>,
    val showUploadInProgressDialog: N0_2<Boolean>
)
