package app.document.upload

import com.solberia.document.upload.data.DocumentUploadDataModel

/**
 * Upload state carrying a possibly null data model; it is not a data class, so equality is by
 * identity.
 */
class SelectedDocumentUpload(
    val dataModel: DocumentUploadDataModel?
): DocumentUploadState()
