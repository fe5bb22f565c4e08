/*
 * A notification choice that Gson maps to nullable label, value and action strings.
 */
package com.solberia.cognitive.sdk.core.models.config.personalization

import com.google.gson.annotations.SerializedName

data class PersonalizedNotificationOptions (
    @SerializedName("label") val label: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("action") val action: String?
)
