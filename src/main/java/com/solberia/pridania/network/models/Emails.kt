package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Model for a user email entry.
 */
data class Emails(

    /** Email address */
    @SerializedName("value")
    val value: String,

    /** Email type */
    @SerializedName("type")
    val type: String
)
