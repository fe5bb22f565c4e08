/*
 * Starts the view model's files-data observation for the given topic codes, passing the API,
 * files-data and compression settings from DocListScreenConfig unchanged.
 */
package com.solberia.document.upload.ui

import com.solberia.document.upload.data.DocListScreenConfig
import kotlinx.coroutines.CoroutineScope
import app.document.upload.DocumentUploadViewModel

// Coroutine body that starts observing the files data for the document list screen.
class DocListLoadLambda(private val viewModel: DocumentUploadViewModel, private val list: List<String>, private val config: DocListScreenConfig) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        viewModel.observeFilesData(
            topicCodes = list,
            apiParameters = config.apiParameters,
            filesDataConfig = config.filesDataConfig,
            compressionConfig = config.compressionConfig,
        )
    }
}
