/*
 * Lists the response kinds, each carrying its wire string in value, while @SerializedName makes
 * Gson read and write that same string for each constant.
 */
package com.solberia.cognitive.sdk.core.models.config

import com.google.gson.annotations.SerializedName

enum class ResponseTypes(val value: String) {

    @SerializedName("text")
    TEXT("text"),
    @SerializedName("options")
    OPTIONS("options"),
    @SerializedName("attributes")
    ATTRIBUTES("attributes"),
    @SerializedName("voice")
    VOICE("voice"),
    @SerializedName("audio")
    AUDIO("audio"),
    @SerializedName("view")
    VIEW("view"),
    @SerializedName("experience")
    EXPERIENCE("experience"),
}
