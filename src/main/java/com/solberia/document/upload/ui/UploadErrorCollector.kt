/*
 * Watches file-list updates and hides the overall error text once no file has an error message or
 * a failed upload.
 */
package com.solberia.document.upload.ui

import com.solberia.document.upload.data.UploadedFile
import kotlinx.coroutines.flow.FlowCollector

class UploadErrorCollector(private val context: UploadFilesContext) : FlowCollector<List<UploadedFile>> {
    override suspend fun emit(value: List<UploadedFile>) {
        val hasError = value.any { it.fileError.isNotEmpty() || it.uploadFailed }
        // This only hides the text; a list with errors leaves the flag as it was.
        if (!hasError) {
            context.showOverallErrorText.value = false
        }
    }
}
