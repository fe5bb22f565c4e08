package com.solberia.document.upload.ui

import com.solberia.document.upload.data.FilesAddedToUploadList
import com.solberia.document.upload.data.UploadedFile
import kotlinx.coroutines.flow.FlowCollector

// Reconciles the collected uploaded files with the files already in the upload list and reports any change.
class FilesAddedMerger<T>(private val existing: List<FilesAddedToUploadList>?, private val onChanged: (List<FilesAddedToUploadList>?) -> Unit) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each emission is taken as the full current list of uploaded files.
        onFilesChanged(value as List<UploadedFile>)
    }

    suspend fun onFilesChanged(list: List<UploadedFile>) {
        // Files are matched by fileName only. When existing is null, every file is new.
        val newList = list.filter { f ->
            existing?.none { it.fileName == f.fileName } ?: true
        }.map { f ->
            FilesAddedToUploadList(
                f.date,
                f.exceededFileSize,
                f.fileError,
                f.fileName,
                f.fileNotSupported,
                f.fileSize,
                f.fileStatus,
                f.fileType,
                f.sizeInMb,
                f.uri.toString(),
                "",
                f.uploadFailed,
                "",
            )
        }

        // Existing entries whose name is missing from the emitted list count as deletions.
        val existingFilesDeleted = existing?.filter { filesAddedToUploadList ->
            list.none { it.fileName == filesAddedToUploadList.fileName }
        }.orEmpty()

        val hasChanges = existingFilesDeleted.isNotEmpty() ||
            newList.isNotEmpty()

        if (hasChanges) {
            // Keeps surviving entries in their existing order and appends new ones. For example,
            // existing [a, b] and emitted [b, c] give [b, c]. A null existing list is treated
            // as empty.
            val newFullList = existing.orEmpty().let {
                it.filter { filesAddedToUploadList ->
                    list.any { it.fileName == filesAddedToUploadList.fileName }
                } + newList
            }

            onChanged(newFullList)
        }
    }
}
