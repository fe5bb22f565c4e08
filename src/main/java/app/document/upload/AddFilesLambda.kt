/*
 * Deletes uploaded files through the view model when run as a suspend block: with a list entry it
 * deletes just that file, and with none it deletes every file of the document type.
 */
package app.document.upload

import com.solberia.document.upload.data.DocumentTypeData
import com.solberia.document.upload.data.FilesAddedToUploadList
import kotlinx.coroutines.CoroutineScope

class AddFilesLambda(
    private val list: FilesAddedToUploadList?,
    private val data: DocumentTypeData,
    private val viewModel: DocumentUploadViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val filesList = list
        if (filesList != null) {
            // All entries whose file name matches are dropped from the local list, so duplicates
            // by name go too.
            data.files.removeAll {
                it.fileName == filesList.fileName
            }
            viewModel.callDeleteUploadedFile(filesList)
        } else {
            // In this branch data.files itself is left unchanged.
            for (file in data.files) {
                viewModel.callDeleteUploadedFile(file)
            }
        }
    }
}
