package app.documentupload

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson leaves keys missing from the error JSON as null.
 */
data class DocumentUploadErrorResponse(
    @SerializedName("status") val status: Int?,
    @SerializedName("product") val product: String?,
    @SerializedName("errCode") val errCode: Int?,
    @SerializedName("errMsg") val errMsg: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("requestId") val requestId: String?,
    @SerializedName("topicCode") val topicCode: String?
)
