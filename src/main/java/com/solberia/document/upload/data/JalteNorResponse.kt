package com.solberia.document.upload.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A data class representing the response received from the docs upload.
 *
 * This class contains metadata about the uploaded docs, including its topic code,
 * upload status, and a list of uploaded files.
 * The fields are annotated with `@SerializedName` to map them to the keys
 * expected in the API response.
 *
 * Implements [Parcelable] to allow this data class to be passed between screens or
 * components through Intents or Bundles.
 *
 * @property topicCode The topic to which the docs is assigned
 * @property files A list of [UploadedVaultFile] objects representing the files that were uploaded.
 *
 * @property status The status of docs upload operation.
 */
@Parcelize
data class JalteNorResponse(
    @SerializedName("topicCode")
    val topicCode: String? = null,
    
    @SerializedName("files")
    val files: List<UploadedVaultFile>? = null,
    
    @SerializedName("status")
    val status: String?,
) : Parcelable
