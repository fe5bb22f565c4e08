package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Model for an authenticator item.
 */
data class AuthenticatorsItem(

    /** Title of the authenticator */
    @SerializedName("title")
    val title: String = "",

    /** URI of the authenticator */
    @SerializedName("uri")
    val uri: String = ""
)
