package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Data model for PhoneNumbers
 *
 * @property countryCode The value country code of the phone
 * @property value The alias value of the phone number
 * @property type The alias value of the phone number type
 */
data class PhoneNumbers(
    @SerializedName("countryCode")
    val countryCode: String,

    @SerializedName("value")
    val value: String,

    @SerializedName("type")
    val type: String
)
