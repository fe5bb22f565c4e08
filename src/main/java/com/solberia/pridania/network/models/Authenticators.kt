package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Represents an authentication method.
 */
data class Authenticators(

    /** URI identifier of an authenticator */
    @SerializedName("uri")
    var uri: String? = null,

    /** Display title of the authenticator */
    @SerializedName("title")
    var title: String? = null
)
