package com.solberia.document.upload.data

import com.solberia.document.upload.ui.AdditionalFilesContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Configuration for a file row.
 * @param file The uploaded file to display in the row
 * @param ioDispatcher Coroutine dispatcher for IO operations
 * @param additionalFilesContext Context for additional files actions
 * @param remainingSizeText Text showing the remaining total file size
 */
data class FileRowConfig(
    val file: UploadedFile,
    val ioDispatcher: CoroutineDispatcher,
    val additionalFilesContext: AdditionalFilesContext,
    val remainingSizeText: String
)
