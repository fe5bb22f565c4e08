/*
 * Wraps DocumentUploadApi calls for deleting and uploading documents, sending a null part map as
 * an empty one. deleteFile lets failures propagate, while uploadFile turns them into
 * DocumentUploadResponse.Error values.
 */
package app.upload

import app.documentupload.DocumentUploadErrorResponse
import app.documentupload.DocumentUploadResponse
import app.upload2.DocumentUploadApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

class UploadRepository(private val networkService: DocumentUploadApi) {

	suspend fun deleteFile(partMap: Map<String, RequestBody>?): JsonObject {
		return networkService.deleteFileFromVault(partMap.orEmpty())
	}

    suspend fun uploadFile(
        partMap: Map<String, @JvmSuppressWildcards RequestBody>?,
        file: MultipartBody.Part?,
    ): DocumentUploadResponse {
        // Never throws to the caller except on cancellation. Every other failure comes back as DocumentUploadResponse.Error, so
        // callers branch on the result type instead of catching.
        return try {
            // A null file makes requireNotNull throw IllegalArgumentException. The generic catch
            // turns that into an Error with the message "No file part".
            val response = networkService.saveListOfFiles(partMap.orEmpty(), requireNotNull(file) { "No file part" })
            DocumentUploadResponse.Success(response)
        } catch (e: HttpException) {

            val errorStr = e.response()?.errorBody()?.string()
            val errorResponse = try {
                // If the body does not parse as the error type, the fallback builds the error from
                // the HTTP code, the message and the raw body.
                Gson().fromJson(errorStr, DocumentUploadErrorResponse::class.java)
            } catch (ex: Exception) {
                DocumentUploadErrorResponse(
                    status = e.code(),
                    errMsg = e.message(),
                    description = errorStr,
                )
            }
            DocumentUploadResponse.Error(errorResponse)
        } catch (e: CancellationException) {
            // This catch must come before the Exception catch, or coroutine cancellation would be
            // swallowed into an Error.
            throw e
        } catch (e: Exception) {
            DocumentUploadResponse.Error(
                DocumentUploadErrorResponse(
                    errMsg = e.message,
                    description = e.localizedMessage,
                )
            )
        }
    }
}
