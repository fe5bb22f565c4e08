/*
 * Gson maps a JSON object with uri, rel, title and verb keys onto this mutable holder, leaving
 * absent keys null.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("uri")
    var uri: String? = null,

    @SerializedName("rel")
    var rel: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("verb")
    var verb: String? = null
)
