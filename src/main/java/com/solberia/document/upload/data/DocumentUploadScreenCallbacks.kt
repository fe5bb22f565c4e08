package com.solberia.document.upload.data

import app.document.upload.UploadScreenTracker
import android.content.Intent
import androidx.navigation.NavController

/**
 * onClose is a lambda compared by identity, so rebuilt callbacks never compare equal.
 */
data class DocumentUploadScreenCallbacks(
    val navController: NavController,
    /* Analytics View Model */
    val analyticsViewModel: UploadScreenTracker,
    /* Callback Invoked On Close With An Intent */
    val onClose: (Intent) -> Unit,
)
