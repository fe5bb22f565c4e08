package com.solberia.document.upload.data

import com.solberia.document.upload.ui.AdditionalFilesContext
import com.solberia.document.upload.util.LoadStatus
import kotlinx.coroutines.CoroutineDispatcher
import androidx.compose.ui.focus.FocusRequester

/**
 * Configuration for file row content.
 * @param file The uploaded file to display in the row
 * @param isLoading Whether the file is currently loading
 * @param retryStatus Status for retry operations
 * @param rowFocusRequester Focus requester for managing focus on the row
 * @param additionalFilesContext Context for additional files actions
 * @param ioDispatcher Coroutine dispatcher for IO operations
 */
data class FileRowContentConfig(
    val file: UploadedFile,
    val isLoading: Boolean,
    val retryStatus: LoadStatus?,
    val rowFocusRequester: FocusRequester,
    val additionalFilesContext: AdditionalFilesContext,
    val ioDispatcher: CoroutineDispatcher
)
