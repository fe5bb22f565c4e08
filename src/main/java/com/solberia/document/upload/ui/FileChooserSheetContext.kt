/*
 * Bundles into one value everything a file-chooser bottom sheet needs: the context, the mutable
 * file lists it fills, the camera, intent and photo-picker launchers, the chooser intent, and the
 * scanner visibility state.
 */
package com.solberia.document.upload.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.runtime.MutableState
import com.solberia.document.upload.data.FileHandlingConfig
import com.solberia.document.upload.data.UploadedFile
import java.io.File

/**
 * As a data class, copy() is shallow, so every copy shares the same mutable lists and state
 * objects.
 */
data class FileChooserSheetContext(
    val context: Context,
    val filesAndUris: MutableList<Pair<File?, Uri?>>,
    val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    val fileHandlingConfig: FileHandlingConfig,
    val uploadedFiles: MutableList<UploadedFile>,
    val hideBottomSheet: () -> Unit,
    val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val chooserIntent: Intent,
    val showScanner: MutableState<Boolean>,
    val photoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, List<@JvmSuppressWildcards Uri>>,
)
