/*
 * Gson maps each content search result onto this record: an Int spire_id, a name, its text and a
 * Double score.
 */
package com.solberia.cognitive.sdk.models.internal.contentsearch

import com.google.gson.annotations.SerializedName

internal data class ContentSearchToolResult(
    @SerializedName("spire_id") val spireId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("text") val text: String,
    @SerializedName("score") val score: Double,
)
