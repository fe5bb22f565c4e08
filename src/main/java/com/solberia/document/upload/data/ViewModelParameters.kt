/*
 * Bundles an upload screen tracker with a close callback taking a nullable Intent.
 */
package com.solberia.document.upload.data

import app.document.upload.UploadScreenTracker
import android.content.Intent

data class ViewModelParameters(
    val analyticsViewModel: UploadScreenTracker,
    val onClose: (Intent?) -> Unit
)
