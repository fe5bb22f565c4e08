/*
 * Channel values; Gson serializes each constant as the same string as its channel.
 */
package com.solberia.cognitive.sdk.core.models.config.environment

import com.google.gson.annotations.SerializedName

enum class CCPChannel(val channel: String) {

    @SerializedName("AndroidVA")
    ANDROID_VA("AndroidVA"),

    @SerializedName("web")
    WEB("web")
}
