package com.solberia.document.upload.data

import android.content.Intent
import androidx.compose.runtime.N0_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import r1.G
import app.document.upload.UploadScreenTracker

/**
 * onClose takes an Intent, and the dialog flag and staged-files list are held by reference, so
 * copies share them.
 */
data class RenderHeaderCallbacks(
    val analyticsViewModel: UploadScreenTracker,
    val focusRequester: G,
    val onClose: (intent: Intent) -> Unit,
    val showUploadInProgressDialog: N0_2<Boolean>,
    val displayStagedFiles: SnapshotStateList<UploadedFile>
)
