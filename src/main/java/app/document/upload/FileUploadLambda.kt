/*
 * Runs one document upload pass as a suspend block and then publishes the outcome on
 * mutableUploadState. The first step is optional: it runs only when a response from an earlier
 * first-file upload is given, and it passes that response's topic code to callMarkFileUploaded.
 * The second step uploads the remaining bodies through callRunInitialUpload, using the topic code
 * on the model taken from documentUploadModel. Both steps run inside runCatching, so an exception
 * from either one makes the whole pass end as ErrorState. Otherwise the pass ends as SuccessState
 * with the uploaded files.
 */
package app.document.upload

import app.documentupload.DocumentUploadFilesResponse
import com.solberia.document.upload.data.DocumentTypeData
import com.solberia.document.upload.data.FilesUploadedToServer
import com.solberia.document.upload.data.NetworkRequestBody
import com.solberia.document.upload.ui.ErrorReporter
import com.solberia.document.upload.ui.FileValidators
import com.solberia.document.upload.util.UserPreferences
import documentupload.ApiClient
import kotlinx.coroutines.CoroutineScope

class FileUploadLambda(
    private val response: DocumentUploadFilesResponse?,
    private val viewModel: DocumentUploadViewModel,
    private val body: NetworkRequestBody,
    private val uploadedFiles: List<FilesUploadedToServer>,
    private val data: DocumentTypeData,
    private val bodies: List<NetworkRequestBody>,
    private val apiClient: ApiClient,
    private val preferences: UserPreferences?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching {
            // The first step needs both a topic code and a MIME type on the response. If either is
            // null, the step is skipped without raising an error.
            if (response != null) {
                val topicCode = response.topicCode
                if (topicCode != null) {
                    ErrorReporter.Companion.logError(
                        FileValidators.noExceptionThrowable,
                        "docs_first_file_upload_attempt",
                        "When no topic code is present, doc upload finds the smallest file to upload first to get a topic code before proceeding with other files.",
                        "INFO"
                    )
                    val mimeType = response.mimeType
                    if (mimeType != null) {
                        viewModel.callMarkFileUploaded(
                            topicCode,
                            response.itemCode,
                            body,
                            uploadedFiles,
                            data,
                            mimeType
                        )
                    }
                }
            }
            // This check runs even when the first step was skipped. If there is no model or no
            // topic code, the other bodies are not uploaded, but the pass still counts as a
            // success.
            val dataModel = viewModel.documentUploadModel.e()
            val topicCode2 = dataModel?.topicCode
            if (dataModel != null && topicCode2 != null) {
                ErrorReporter.Companion.logError(
                    FileValidators.noExceptionThrowable,
                    "docs_subsequent_file_upload_attempt",
                    "The above scenario has completed and the other files are not being uploaded in parallel.",
                    "INFO"
                )
                viewModel.callRunInitialUpload(topicCode2, bodies, uploadedFiles, data, apiClient)
            }
        }
        if (result.isSuccess) {
            ErrorReporter.Companion.logError(
                FileValidators.noExceptionThrowable,
                "docs_upload_file_success",
                "The doc upload process was successful.",
                "INFO"
            )
            // The uploaded files are saved to preferences before the success state is published.
            // When preferences is null, the save is simply skipped.
            preferences?.setUploadedFilesToServer(uploadedFiles)
            viewModel.mutableUploadState.value = UploadState.SuccessState(uploadedFiles)
        }
        if (result.exceptionOrNull() != null) {
            ErrorReporter.Companion.logError(
                FileValidators.noExceptionThrowable, "docs_upload_file_failure",
                "The doc upload process ended in failure, not all calls were made.",
                "ERROR"
            )
            viewModel.mutableUploadState.value = UploadState.ErrorState
        }
    }
}
