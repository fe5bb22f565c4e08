/*
 * Collects what header rendering works with: a screen tracker, a focus requester, a close callback
 * that takes an Intent, and the shared dialog flag and staged file list.
 */
package com.solberia.document.upload.data

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import app.document.upload.UploadScreenTracker

data class RenderHeaderCallbacks(
    val analyticsViewModel: UploadScreenTracker,
    val focusRequester: FocusRequester,
    val onClose: (intent: Intent) -> Unit,
    val showUploadInProgressDialog: MutableState<Boolean>,
    val displayStagedFiles: SnapshotStateList<UploadedFile>
)
