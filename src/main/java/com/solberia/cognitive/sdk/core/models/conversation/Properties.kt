package com.solberia.cognitive.sdk.core.models.conversation

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so Kotlin also provides a no-argument constructor.
 */
data class Properties(
    @SerializedName("optionType")
    val optionType: String? = null,
    @SerializedName("snippet")
    val snippet: String? = null,
    @SerializedName("metaData")
    val metaData: List<Map<String,Any>>? = null // values may be of any JSON type
)
