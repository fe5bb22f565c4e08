/*
 * Sealed set of upload states; DocumentUploadFlow emits only Loading, Success and Error, never
 * EmptyState or Incomplete.
 */
package upload.datamodel

import com.solberia.document.upload.data.DocumentUploadDataModel

sealed class UploadState {
    object Loading : UploadState()
    data class Success(val dataModel: DocumentUploadDataModel) : UploadState()
    data class Error(val exception: Throwable) : UploadState()
    object EmptyState : UploadState()
    object Incomplete : UploadState()
}
