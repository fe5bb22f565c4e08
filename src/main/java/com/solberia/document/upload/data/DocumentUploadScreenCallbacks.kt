package com.solberia.document.upload.data

import app.document.upload.UploadScreenTracker
import android.content.Intent
import androidx.navigation.e_2

/**
 * onClose is a lambda compared by identity, so rebuilt callbacks never compare equal.
 */
internal data class DocumentUploadScreenCallbacks(
    val navController: e_2,
    /* Analytics View Model */
    val analyticsViewModel: UploadScreenTracker,
    /* Callback Invoked On Close With An Intent */
    val onClose: (Intent) -> Unit,
)
