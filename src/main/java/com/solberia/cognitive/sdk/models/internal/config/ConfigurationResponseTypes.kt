/*
 * Lists the response kinds a configuration request may ask for, and both Gson and value use
 * lowercase names.
 */
package com.solberia.cognitive.sdk.models.internal.config

import com.google.gson.annotations.SerializedName

internal enum class ConfigurationResponseTypes(val value: String) {
    @SerializedName("text")
    TEXT("text"),
    @SerializedName("options")
    OPTIONS("options")
}
