/*
 * Wraps an upload result as either the file details or the error body.
 */
package app.documentupload

sealed class DocumentUploadResponse {

    data class Success(
        val data: DocumentUploadFilesResponse
    ) : DocumentUploadResponse()

    data class Error(
        val error: DocumentUploadErrorResponse
    ) : DocumentUploadResponse()
}
