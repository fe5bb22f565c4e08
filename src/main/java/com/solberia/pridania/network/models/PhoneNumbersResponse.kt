package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Data model for PhoneNumbersResponse
 *
 * @property responseBaseInfo Object containing the response base info
 * @property phoneNumbers List of phone numbers
 */
data class PhoneNumbersResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null,

    @SerializedName("phone")
    val phoneNumbers: List<Phone>? = null
)
