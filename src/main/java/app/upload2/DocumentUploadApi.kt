/*
 * A Retrofit service for multipart uploads and deletions. Each call's target URL defaults to the
 * shared upload or delete endpoint.
 */
package app.upload2

import app.documentupload.DocumentUploadFilesResponse
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url

interface DocumentUploadApi {

	/**
	 * Form fields travel as a part map alongside a single file part.
	 */
	@Multipart
	@POST
	suspend fun saveListOfFiles(@PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>, @Part file: MultipartBody.Part, @Url url: String = uploadUrl): DocumentUploadFilesResponse

	@Multipart
	@POST
	suspend fun deleteFileFromVault(@PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>, @Url url: String = deleteUrl): JsonObject
}
