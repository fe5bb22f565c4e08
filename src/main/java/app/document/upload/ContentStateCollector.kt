/*
 * Reacts to each ContentState that a content flow emits by handing a state object to the view
 * model's uiState and logging the result through ErrorReporter. Only the success case also stores
 * the fetched data model on documentUploadModel.
 */
package app.document.upload

import com.solberia.document.upload.ui.ErrorReporter
import com.solberia.document.upload.ui.FileValidators
import kotlinx.coroutines.flow.FlowCollector
import upload.datamodel.ContentState

class ContentStateCollector(private val viewModel: DocumentUploadViewModel) : FlowCollector<ContentState> {
    override suspend fun emit(uploadState: ContentState) {
        when (uploadState) {
            is ContentState.Loading -> {
                viewModel.uiState.m(ActiveUpload)
            }
            is ContentState.SuccessState -> {
                // The data model goes to documentUploadModel before the UI state that carries the
                // same model.
                viewModel.documentUploadModel.p(uploadState.dataModel)
                viewModel.uiState.m(SelectedDocumentUpload(uploadState.dataModel))
                ErrorReporter.Companion.logError(
                    FileValidators.noExceptionThrowable, "docs_fetching_content_success",
                    "Content fetched successfully for Tridion localized content",
                    "INFO"
                )
            }
            is ContentState.ErrorState -> {
                // On failure the UI gets PendingUpload, and the flow's own exception is logged at
                // ERROR level.
                viewModel.uiState.m(PendingUpload)
                ErrorReporter.Companion.logError(
                    uploadState.exception, "docs_fetching_content_failed",
                    "The content call for Tridion localized content failed",
                    "ERROR"
                )
            }
        }
    }
}
