/*
 * One Gson-mapped notification with nullable type, severity and value strings and a list of
 * attached options.
 */
package com.solberia.cognitive.sdk.core.models.config.personalization

import com.google.gson.annotations.SerializedName

data class PersonalizedNotification (
    @SerializedName("type") val type: String?,
    @SerializedName("severity") val severity: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("options") val options: List<PersonalizedNotificationOptions> = emptyList()
)
