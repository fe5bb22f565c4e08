/*
 * Uploads every request body except the first in parallel under one shared topic code, with one
 * async child per body in the caller's scope, and suspends until all of them finish.
 */
package app.document.upload

import com.solberia.document.upload.data.DocumentTypeData
import com.solberia.document.upload.data.FilesUploadedToServer
import com.solberia.document.upload.data.NetworkRequestBody
import documentupload.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class UploadAllBodiesLambda(
    private val bodies: List<NetworkRequestBody>,
    private val viewModel: DocumentUploadViewModel,
    private val topicCode: String,
    private val apiClient: ApiClient,
    private val uploadedFiles: List<FilesUploadedToServer>,
    private val data: DocumentTypeData,
) : suspend (CoroutineScope) -> List<Unit> {
    override suspend fun invoke(coroutineScope: CoroutineScope): List<Unit> {
        // The first body was already uploaded on its own; the rest go in parallel.
        val body = bodies.drop(1)
        // With zero or one body, no children are started and an empty list is returned.
        val arrayList = ArrayList<Deferred<Unit>>(body.size)
        for (body2 in body) {
            val deferred = coroutineScope.async {
                // For each body, the topic code is added before the upload, and the result is
                // passed to onSubsequentUploadResult together with the shared uploadedFiles list
                // and data. An Exception from any of these steps goes to callHandleException
                // instead, so it is handled inside that child rather than being thrown to
                // awaitAll.
                try {
                    viewModel.callAddTopicCodePart(topicCode, body2)
                    val uploadResult = viewModel.callUploadSingleFile(body2, apiClient)
                    viewModel.onSubsequentUploadResult(uploadResult, body2, uploadedFiles, data)
                } catch (e: Exception) {
                    viewModel.callHandleException(e, body2, data)
                }
            }
            arrayList.add(deferred)
        }
        return arrayList.awaitAll()
    }
}
