/*
 * Sealed root of the upload states, with three stateless singletons nested and the others declared
 * alongside.
 */
package app.document.upload

sealed class DocumentUploadState {
    object ErrorState : DocumentUploadState()
    object EmptyState : DocumentUploadState()
    object Incomplete : DocumentUploadState()
}
