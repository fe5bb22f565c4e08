/*
 * Holds one piece of conversation content mapped by Gson from JSON, where the type string decides
 * how value is read. For audio content, value holds Base64 text that audioData turns into bytes.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import android.util.Base64
import com.solberia.cognitive.sdk.core.models.config.CogContentType
import com.google.gson.annotations.SerializedName

data class CogContent(
    @SerializedName("type") var type: String?,
    @SerializedName("value") var value: String?,
    @SerializedName("label") var label: String? = null,
    @SerializedName("action") var action: String? = null,
    @SerializedName("jumpLinkId") var jumpLinkId: String? = null,
    @SerializedName("properties") var properties: Properties? = null,
    @SerializedName("experienceType") var experienceType: String? = null,
    @SerializedName("experience") var experience: CogExperienceComponents? = null,
    @SerializedName("attributes") var attributes: List<Map<String, Any?>>? = null
) {
    // Gets the audio data if this content is of the audio type, decoded from its Base64 value
    val audioData: ByteArray?
            get() = if (isOfType(CogContentType.AUDIO))
                /**
                 * Decoding runs again on every read of audioData, since the bytes are never
                 * cached.
                 */
                Base64.decode(value, Base64.DEFAULT)
            else null

    /**
     * Compares case-insensitively, so "Audio" matches an AUDIO type string; a null type never
     * matches a non-null type string.
     */
    fun isOfType(cct: CogContentType): Boolean =
        type.equals(cct.type, ignoreCase = true)
}
