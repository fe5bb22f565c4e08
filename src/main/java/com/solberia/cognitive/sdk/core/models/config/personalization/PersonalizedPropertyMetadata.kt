/*
 * A single name and value string pair, which Gson reads from the "name" and "value" keys.
 */
package com.solberia.cognitive.sdk.core.models.config.personalization

import com.google.gson.annotations.SerializedName

data class PersonalizedPropertyMetadata(
    @SerializedName("name") val name: String,
    @SerializedName("value") val value: String
)
