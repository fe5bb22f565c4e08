package app.document.upload

import com.solberia.document.upload.data.FilesUploadedToServer

/**
 * Progress of an upload session: nothing sent yet, sending, done (with the files the server
 * took, or null when there was nothing to send) or failed.
 */
sealed class UploadState {
    object EmptyState : UploadState()
    object LoadingState : UploadState()
    data class SuccessState(val uploadedFiles: List<FilesUploadedToServer>?) : UploadState()
    object ErrorState : UploadState()
}
