/*
 * Holds one vault file's metadata, which Gson can read from JSON and Android can pass between
 * components as a Parcelable.
 */
package com.solberia.document.upload.data

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The SerializedName keys keep the JSON field names fixed even if shrinking renames properties;
 * only docType, subType and fileSize may be null.
 */
@Keep
@Parcelize
data class UploadedVaultFile ( @SerializedName("docType") val docType: String? ,
                              @SerializedName("subType") val subType: String? ,
                              @SerializedName("fileSize") val fileSize: String?,
                              @SerializedName("mimeType") val mimeType: String ,
                              @SerializedName("fileName") val fileName: String ,
                              @SerializedName("itemCode") val itemCode: String ,
                              @SerializedName("uri") val uri: String ): Parcelable
