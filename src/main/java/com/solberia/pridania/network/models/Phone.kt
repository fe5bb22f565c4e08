package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Data model for Phone
 *
 * @property value The value of phone number
 * @property countryCode The country code of the phone
 * @property enable Phone status enable/disable
 * @property type The type like primary/secondary
 */
data class Phone(
    @SerializedName("value")
    val value: String,

    @SerializedName("countryCode")
    val countryCode: String,

    @SerializedName("enable")
    val enable: Boolean,

    @SerializedName("type")
    val type: String
)
