package com.solberia.cognitive.sdk.core.models.conversation

import com.google.gson.annotations.SerializedName

/**
 * Size an experience asks for ("size" of an experience app); an unknown value reads as null.
 */
enum class CogExperienceSizeType {
    @SerializedName("small") SMALL,
    @SerializedName("medium") MEDIUM,
    @SerializedName("large") LARGE
}
