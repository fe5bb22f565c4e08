package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Data model for PasswordStatusResponse
 *
 * @property authenticators List of authenticators
 * @property responseBaseInfo Object containing the response base
 */
data class PasswordStatusResponse(
    @SerializedName("authenticators")
    val authenticators: List<AuthenticatorsItem>?,

    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo
)
