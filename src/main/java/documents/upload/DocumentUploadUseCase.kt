package documents.upload

import app.documentupload.DocumentUploadResponse
import app.upload.UploadRepository
import app.upload2.DocumentUploadApi
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Sends one file to the document vault, or asks it to delete one, through [UploadRepository].
 */
class DocumentUploadUseCase(api: DocumentUploadApi) {

    private val repository = UploadRepository(api)

    suspend fun upload(partMap: Map<String, RequestBody>, file: MultipartBody.Part): DocumentUploadResponse =
        repository.uploadFile(partMap, file)

    suspend fun delete(partMap: Map<String, RequestBody>): JsonObject = repository.deleteFile(partMap)
}
