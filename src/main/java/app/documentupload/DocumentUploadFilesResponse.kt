/*
 * Describes one uploaded file as read from JSON by Gson, with every property nullable and mutable.
 */
package app.documentupload

import com.google.gson.annotations.SerializedName

/**
 * Two properties differ from their JSON keys: itmCode fills itemCode and itmName fills itemName.
 * Rename only the Kotlin side, or the mapping breaks.
 */
data class DocumentUploadFilesResponse(
    @SerializedName("size") var size: Int? = null,
    @SerializedName("mimeType") var mimeType: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("itemType") var itemType: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("createdAt") var createdAt: String? = null,
    @SerializedName("modifiedAt") var modifiedAt: String? = null,
    @SerializedName("itmCode") var itemCode: String? = null,
    @SerializedName("itmName") var itemName: String? = null,
    @SerializedName("topicCode") var topicCode: String? = null
)
