/*
 * Lists the four personalized response kinds. SerializedName maps each JSON string to its
 * constant, and value exposes the same string to code.
 */
package com.solberia.cognitive.sdk.core.models.config.personalization

import com.google.gson.annotations.SerializedName

enum class PersonalizedResponseTypes(val value: String) {
    @SerializedName("text") TEXT("text"),
    @SerializedName("options") OPTIONS("options"),
    @SerializedName("attributes") ATTRIBUTES("attributes"),
    @SerializedName("view") VIEW("view")
}
