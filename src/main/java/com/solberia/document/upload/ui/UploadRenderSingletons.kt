package com.solberia.document.upload.ui

import androidx.compose.runtime.Composable
import icons.IconDefaults

// Holds the composable lambda used by the upload render
object UploadRenderSingletons {
    /**
     * Held once here, so every caller shares one lambda instance.
     */
    val uploadRenderLambda: @Composable () -> Unit = {
        IconDefaults.Icon()
    }
}
