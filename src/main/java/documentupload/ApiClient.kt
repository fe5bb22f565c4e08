package documentupload

import app.documentupload.DocumentUploadResponse
import app.session3.toDocumentUploadUseCase
import com.google.gson.JsonObject
import documents.analytics.SessionAnalytics
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The upload client the document screens use: each call runs the session's
 * [documents.upload.DocumentUploadUseCase] (the Retrofit DocumentUploadApi through UploadRepository)
 * and blocks until it answers, so callers run it off the main thread.
 */
class ApiClient(private val analytics: SessionAnalytics) {

    private val useCase by lazy { analytics.session.toDocumentUploadUseCase() }

    fun api(): Api = Api()

    inner class Api {
        fun upload(partMap: Map<String, RequestBody>, file: MultipartBody.Part): Request<DocumentUploadResponse> =
            Request { runBlocking { useCase.upload(partMap, file) } }

        fun deleteFile(partMap: Map<String, RequestBody>): Request<JsonObject> =
            Request { runBlocking { useCase.delete(partMap) } }
    }

    fun interface Request<T> {
        fun execute(): T
    }
}
