/*
 * The personalized payload, holding a greeting string and a notifications object, each of which is
 * null when the JSON omits its key.
 */
package com.solberia.cognitive.sdk.core.models.config.personalization

import com.google.gson.annotations.SerializedName

data class PersonalizedResponseData(
    @SerializedName("greeting") val greeting: String?,
    @SerializedName("notifications") val notifications: PersonalizedNotifications?
)
