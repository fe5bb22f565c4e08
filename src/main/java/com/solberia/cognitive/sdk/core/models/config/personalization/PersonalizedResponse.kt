/*
 * Top-level Gson wrapper whose "data" key holds the personalized payload and may be null.
 */
package com.solberia.cognitive.sdk.core.models.config.personalization

import com.google.gson.annotations.SerializedName

data class PersonalizedResponse(
    @SerializedName("data") val data: PersonalizedResponseData?
)
