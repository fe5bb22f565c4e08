/*
 * Holds the error body of a document upload, with Gson mapping each JSON key to a nullable
 * property.
 */
package app.documentupload

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so any key missing from the JSON leaves its property null.
 */
data class DocumentUploadErrorResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("product") val product: String? = null,
    @SerializedName("errCode") val errCode: Int? = null,
    @SerializedName("errMsg") val errMsg: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("requestId") val requestId: String? = null,
    @SerializedName("topicCode") val topicCode: String? = null
)
