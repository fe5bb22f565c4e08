/*
 * Holds request parameters that Gson maps to lowercase JSON keys, and is Parcelable so it can be
 * passed between Android components.
 */
package com.solberia.document.upload.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcel code from the constructor properties; only metadata and topicCode
 * default to null.
 */
@Parcelize
data class ApiParameters(
    @SerializedName("groupscode")
    var groupsCode: String?,
    @SerializedName("categorycode")
    var categoryCode: String?,
    @SerializedName("topicname")
    var topicName: String?,
    @SerializedName("productcode")
    var productCode: String?,
    @SerializedName("metadata")
    var metadata: MetaData? = null,
    @SerializedName("topiccode")
    var topicCode: String? = null,
) : Parcelable
