/*
 * Describes one app entry in an experience's apps list, mapped by Gson from JSON keys. Only name
 * is non-nullable, and priority and summary default to null when built in code.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import com.google.gson.annotations.SerializedName

data class CogExperienceComponentDescriptor(
        @SerializedName("name") var name: String,
        @SerializedName("displayName") var displayName: String?,
        @SerializedName("priority") var priority: Int? = null,
        @SerializedName("size") var size: CogExperienceSizeType?,
        @SerializedName("appData") var appData: List<CogExperienceParameterData>?,
        @SerializedName("summary") var summary: String? = null
)
