/*
 * Sends one picked file through the upload steps in order. It compresses the image, filters it by
 * the remaining total and per-file size limits, and passes the result to handleNewFiles with the
 * duplicates setting. It then registers the result with the data model, clears the uploading flag
 * and appends the result to files. The Boolean from the picked pair travels unchanged beside the
 * compressed Uri.
 */
package com.solberia.document.upload.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.solberia.document.upload.data.CompressionConfig
import com.solberia.document.upload.data.DocumentUploadDataModel
import com.solberia.document.upload.data.FileHandlingConfig
import com.solberia.document.upload.data.UploadedFile

class ProcessPickedFiles(
    private val context: Context,
    private val pickedFile: Pair<Uri, Boolean>,
    private val compressionConfig: CompressionConfig,
    private val fileHandlingConfig: FileHandlingConfig,
    private val files: MutableList<UploadedFile>,
    private val uploading: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val compressedUri =
            compressImageForUpload(context, pickedFile.first, compressionConfig.compressionRatio)
        val validatedPair =
            filterFilesBySize(
                listOf(compressedUri to pickedFile.second),
                context,
                fileHandlingConfig.remainingTotalFileSize,
                fileHandlingConfig.individualSize
            )
        handleNewFiles(validatedPair, files, fileHandlingConfig.config.isDuplicates)
        // The cast is nullable: a null value passes through, but a value of another type throws
        // ClassCastException.
        var dataModel =
            fileHandlingConfig.documentTypeViewModel.documentUploadModel.value as DocumentUploadDataModel?

        addValidatedFiles(
            validatedPair,
            fileHandlingConfig.config.fileValidator,
            dataModel
        )
        // The uploading flag goes false before the list grows.
        uploading.value = false
        // handleNewFiles has already seen files without the new entries.
        files.addAll(validatedPair)
    }
}
